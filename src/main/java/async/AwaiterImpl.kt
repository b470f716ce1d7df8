/*
 * Guards a continuation so that it is resumed at most once, however many callers try.
 */
package async

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

/** A frame awaiter: the first resume wakes [waiter], later ones are ignored. */
class AwaiterImpl(private val waiter: Continuation<Unit>) : Continuation<Unit> {
    private val resumed = AtomicBoolean()
    override val context get() = waiter.context
    override fun resumeWith(result: Result<Unit>) {
        // compareAndSet lets only one thread win even when resumes race.
        if (resumed.compareAndSet(false, true)) waiter.resumeWith(result)
    }
}
