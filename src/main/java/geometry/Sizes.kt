/*
 * Shared zero-by-zero SizeF constant, exposed as a static field.
 */
package geometry

import android.util.SizeF

object Sizes {
    @JvmField val zero = SizeF(0f, 0f)
}
