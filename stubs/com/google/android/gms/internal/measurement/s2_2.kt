// Stands in for a Play services measurement flag.
package com.google.android.gms.internal.measurement

object s2_2 {
    @JvmField val a = Flag("measurement.service_flag", true)
}
