// Stand-in for Compose's Recomposer (androidx.compose.runtime.o0_2): its lock [b], state [t], close cause [d], and the
// awaiter of its work loop, handed out by [e] when work is pending.
package androidx.compose.runtime

import async.AwaiterImpl

class o0_2 {
    @JvmField val b = Any()
    @JvmField val t = State(i0_2.Idle)
    @JvmField var d: Throwable? = null
    @JvmField var awaiter: AwaiterImpl? = null
    @JvmField var hasWork = false

    /** Under [b]: works out the new state and returns the awaiter to resume, or null. */
    fun e(): AwaiterImpl? {
        if (t.value <= i0_2.ShuttingDown) {
            awaiter = null
            return null
        }
        // Never yields Inactive states, which Recomposer gives while no runner job is set.
        t.value = if (hasWork) i0_2.PendingWork else i0_2.Idle
        return if (hasWork) awaiter.also { awaiter = null } else null
    }

    class State(@JvmField var value: i0_2)
}
