/*
 * Any kind but 4 throws IllegalArgumentException naming the kind; for kind 4, the value must be
 * that record type.
 */
package location

import com.google.android.gms.internal.play_billing.r1_2

/** Turns a transport's value into bytes; kind 4 takes a billing log record. */
class TaggedTransformer(private val kind: Int) {
    fun apply(value: Any?): Any? = if (kind == 4) (value as r1_2).toByteArray() else throw IllegalArgumentException("kind $kind")
}
