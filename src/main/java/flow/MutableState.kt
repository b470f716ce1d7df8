/*
 * Both members lock the instance, and the comparison uses equals. Example: starting from null,
 * compareAndSet(null, 5) stores 5 and returns true; a following compareAndSet(null, 6) returns
 * false.
 */
package flow

import sentinel.NullSentinel

/** A value that is swapped only by compare-and-set; null is stored as [NullSentinel.NULL]. */
class MutableState(initial: Any?) {
    private var stored: Any = initial ?: NullSentinel.NULL

    val value: Any?
        @Synchronized get() = stored.takeIf { it !== NullSentinel.NULL }

    /** Stores [update] only while the stored value equals [expect]. */
    @Synchronized fun compareAndSet(expect: Any?, update: Any?): Boolean {
        if (stored != (expect ?: NullSentinel.NULL)) return false
        stored = update ?: NullSentinel.NULL
        return true
    }
}
