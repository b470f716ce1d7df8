// Stands in for a Play services measurement flag group holder.
package com.google.android.gms.internal.measurement

object H1_2 {
    @JvmField val b = FlagGroup(FlagGroup<I1_2>(object : I1_2 {}))
}
