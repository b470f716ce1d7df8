// Stands in for a Play services measurement flag.
package com.google.android.gms.internal.measurement

object J1_2 {
    @JvmField val b = Flag("measurement.id_flag", true)
}
