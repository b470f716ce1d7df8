/*
 * Keeps a copy of the array passed in, so later writes to the caller's array do not reach it; size
 * starts at zero whatever the copy holds.
 */
package vectors

/** An array whose first [size] slots are in use; the slots past size hold nulls. */
class ItemVector(content: Array<out Any?>) {
    @JvmField var content: Array<Any?> = arrayOf(*content)
    @JvmField var size = 0

    fun removeAt(index: Int) {
        // Shifts the slots after index one place left and clears the freed last slot. For size 3,
        // removeAt(0) moves slots 1 and 2 to 0 and 1, then nulls slot 2. index must lie in 0 until
        // size.
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
    }
}
