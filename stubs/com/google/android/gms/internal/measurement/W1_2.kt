// Stands in for a Play services measurement flag factory.
package com.google.android.gms.internal.measurement

object W1_2 {
    @JvmField val a = FlagFactory()
}
