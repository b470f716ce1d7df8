// Stands in for a Play services measurement flag.
package com.google.android.gms.internal.measurement

object c2_2 {
    @JvmField val a = Flag("measurement.trigger_flag", true)
}
