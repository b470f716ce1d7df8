// Stands in for a Play services measurement flag.
package com.google.android.gms.internal.measurement

object f2_2 {
    @JvmField val a = Flag("measurement.fallback_flag", false)
}
