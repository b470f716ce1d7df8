// Stands in for a Play services measurement flag group holder.
package com.google.android.gms.internal.measurement

object y1_2 {
    @JvmField val b = FlagGroup(FlagGroup<z1_2>(object : z1_2 {}))
}
