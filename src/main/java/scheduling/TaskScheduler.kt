/*
 * Provides one process-wide executor, INSTANCE, backed by a cached pool that starts threads on
 * demand and reuses idle ones. The private constructor keeps it the only instance.
 */
package scheduling

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs tasks on a shared pool of worker threads. */
class TaskScheduler private constructor() : Executor by Executors.newCachedThreadPool() {
    companion object {
        @JvmField val INSTANCE = TaskScheduler()
    }
}
