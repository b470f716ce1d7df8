// Stands in for a Play services measurement flag group holder.
package com.google.android.gms.internal.measurement

object a2_2 {
    @JvmField val b = FlagGroup(FlagGroup<b2>(object : b2 {}))
}
