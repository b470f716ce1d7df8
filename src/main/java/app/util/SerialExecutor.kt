/*
 * Chains tasks so that each one hands the next to the wrapped executor when it finishes.
 */
package app.util

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs the queued tasks on [executor] one at a time, in the order they came. */
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        // The finally starts the next task even if this one throws, so one failure never stalls
        // the queue.
        tasks.add(Runnable { try { command.run() } finally { next() } })
        if (active == null) next()
    }

    @Synchronized
    private fun next() {
        active = tasks.poll()
        active?.let(executor::execute)
    }
}
