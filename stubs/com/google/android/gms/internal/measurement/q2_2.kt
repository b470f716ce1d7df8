// Stands in for a Play services measurement flag group holder.
package com.google.android.gms.internal.measurement

object q2_2 {
    @JvmField val b = FlagGroup(FlagGroup<r2>(object : r2 {}))
}
