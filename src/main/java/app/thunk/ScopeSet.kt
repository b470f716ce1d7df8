package app.thunk

/**
 * An open-addressed hash set of 2^k-1 slots: slot i's control byte is byte i%8 of a[i/8] (0x80 empty, 0xFF the sentinel
 * after the last slot, else 7 bits of the hash) and its element is b[i].
 */
class ScopeSet {
    var a = LongArray(0)
    var b = arrayOfNulls<Any?>(0)
    private var count = 0

    init { alloc(7) }

    private fun alloc(capacity: Int) {
        a = LongArray((capacity + 15) / 8) { -0x7f7f7f7f7f7f7f80L }
        b = arrayOfNulls(capacity)
        count = 0
        ctl(capacity, 0xff)
    }

    private fun ctl(i: Int) = (a[i shr 3] ushr ((i and 7) shl 3)).toInt() and 0xff

    private fun ctl(i: Int, value: Int) {
        val shift = (i and 7) shl 3
        a[i shr 3] = a[i shr 3] and (0xffL shl shift).inv() or (value.toLong() shl shift)
    }

    fun add(element: Any?): Boolean {
        val hash = element.hashCode()
        var i = (hash ushr 7) % b.size
        while (ctl(i) < 0x80) {
            if (b[i] == element) return false
            i = (i + 1) % b.size
        }
        if ((count + 1) * 8 > b.size * 7) {
            val old = b.filterIndexed { j, _ -> ctl(j) < 0x80 }
            alloc(b.size * 2 + 1)
            old.forEach(::add)
            return add(element)
        }
        ctl(i, hash and 0x7f)
        b[i] = element
        count++
        return true
    }

    /** Empties the set. */
    fun b() {
        a.fill(-0x7f7f7f7f7f7f7f80L)
        ctl(b.size, 0xff)
        b.fill(null)
        count = 0
    }
}
