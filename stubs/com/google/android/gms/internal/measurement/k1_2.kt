// Stands in for a Play services measurement flag.
package com.google.android.gms.internal.measurement

object k1_2 {
    @JvmField val a = Flag("measurement.int_limit", 3600L)
}
