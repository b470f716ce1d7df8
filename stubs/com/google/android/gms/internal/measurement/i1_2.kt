// Stands in for a Play services measurement flag group holder.
package com.google.android.gms.internal.measurement

object i1_2 {
    @JvmField val b = FlagGroup(FlagGroup<j1_2>(object : j1_2 {}))
}
