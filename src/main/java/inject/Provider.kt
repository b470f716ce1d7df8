/*
 * Supplies an untyped value on each get call.
 */
package inject

interface Provider {
    fun get(): Any?
}
