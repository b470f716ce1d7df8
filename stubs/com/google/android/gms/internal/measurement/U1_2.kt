// Stands in for a Play services measurement flag group supplier.
package com.google.android.gms.internal.measurement

import java.util.function.Supplier

object U1_2 {
    @JvmField val b = Supplier<Any> { W1_2.a }
}
