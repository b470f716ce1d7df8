// Stands in for a Play services measurement flag.
package com.google.android.gms.internal.measurement

object A1_2 {
    @JvmField val b = Flag("measurement.provider_flag", true)
}
