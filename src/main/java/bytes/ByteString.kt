/*
 * utf8 is volatile, so text cached by one thread is seen by others.
 */
package bytes

/** Immutable bytes; [utf8] caches their UTF-8 text. */
class ByteString(@JvmField val data: ByteArray) {
    @Volatile var utf8: String? = null
}
