// Stands in for a Play services measurement flag group holder.
package com.google.android.gms.internal.measurement

object d2_2 {
    @JvmField val b = FlagGroup(FlagGroup<e2_2>(object : e2_2 {}))
}
