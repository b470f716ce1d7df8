/*
 * Declares two reads of a value, either of which may be null.
 */
package app.util

/** Supplies a value: [get] makes a new one, [flagValue] reads the flag this object stands for. */
interface ValueSupplier<T> {
    fun get(): T?
    fun flagValue(): T?
}
