/*
 * Keeps elements by linear probing from their hash; duplicates are refused, and the table grows
 * before it fills.
 */
package app.thunk

/**
 * An open-addressed hash set of 2^k-1 slots: slot i's control byte is byte i%8 of metadata[i/8] (0x80 empty, 0xFF the sentinel
 * after the last slot, else 7 bits of the hash) and its element is elements[i].
 */
class ScopeSet {
    var metadata = LongArray(0)
    var elements = arrayOfNulls<Any?>(0)
    private var count = 0

    init { alloc(7) }

    private fun alloc(capacity: Int) {
        // Starts every control byte empty, with at least one byte per slot plus one for the
        // sentinel at index capacity.
        metadata = LongArray((capacity + 15) / 8) { -0x7f7f7f7f7f7f7f80L }
        elements = arrayOfNulls(capacity)
        count = 0
        ctl(capacity, 0xff)
    }

    /**
     * Slot 10, for example, reads bits 16 to 23 of metadata[1].
     */
    private fun ctl(i: Int) = (metadata[i shr 3] ushr ((i and 7) shl 3)).toInt() and 0xff

    private fun ctl(i: Int, value: Int) {
        val shift = (i and 7) shl 3
        metadata[i shr 3] = metadata[i shr 3] and (0xffL shl shift).inv() or (value.toLong() shl shift)
    }

    fun add(element: Any?): Boolean {
        val hash = element.hashCode()
        // ushr 7 keeps the start index non-negative even for negative hashes.
        var i = (hash ushr 7) % elements.size
        while (ctl(i) < 0x80) {
            if (elements[i] == element) return false
            i = (i + 1) % elements.size
        }
        // With 7 slots six elements fit: adding a seventh gives 56 > 49, so the table grows to 15.
        // An empty slot therefore always remains, and the probe loop above always ends.
        if ((count + 1) * 8 > elements.size * 7) {
            val old = elements.filterIndexed { j, _ -> ctl(j) < 0x80 }
            alloc(elements.size * 2 + 1)
            old.forEach(::add)
            return add(element)
        }
        ctl(i, hash and 0x7f)
        elements[i] = element
        count++
        return true
    }

    /** Empties the set. */
    fun clear() {
        metadata.fill(-0x7f7f7f7f7f7f7f80L)
        ctl(elements.size, 0xff)
        elements.fill(null)
        count = 0
    }
}
