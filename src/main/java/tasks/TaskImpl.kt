/*
 * A minimal Task that its TaskSource settles exactly once. complete records the result, exception
 * and cancel flag under the object's lock, then sets isComplete. It takes the listeners gathered
 * so far and runs them on the completing thread. addOnCompleteListener queues a listener before
 * completion and runs it at once on the caller's thread after completion. onSuccessTask chains a
 * second TaskImpl. That task copies a failure or cancel straight across; on success, it takes the
 * outcome of the task the continuation returns.
 */
package tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/** Completes once, through its [TaskSource]; listeners then run on the completing thread. */
class TaskImpl : Task<Any?>() {
    /**
     * Read and written only under the lock; it is emptied at completion, so each listener runs
     * once.
     */
    private val listeners = ArrayList<OnCompleteListener<Any?>>()
    private var value: Any? = null
    override var isCanceled = false
        private set
    override var exception: Exception? = null
        private set
    /** Set last, after the outcome. */
    @Volatile var isComplete = false
        private set
    /**
     * False both before completion and after a cancel or an exception; a task succeeds only when
     * it is complete with neither.
     */
    override val isSuccessful get() = isComplete && !isCanceled && exception == null
    /**
     * Reading result on an unfinished, failed or cancelled task throws IllegalStateException. Its
     * cause is the exception, which is null for a cancel.
     */
    override val result get() = if (isSuccessful) value else throw IllegalStateException("Task has no result", exception)

    override fun addOnCompleteListener(listener: OnCompleteListener<Any?>): Task<Any?> {
        // The check and the add share the lock with complete. A listener is therefore either
        // queued before completion or run directly after it, and never missed in between.
        synchronized(this) { if (!isComplete) return apply { listeners.add(listener) } }
        listener.onComplete(this)
        return this
    }

    /** On success, runs [continuation] on [executor] and takes the outcome of the task it returns; else passes the failure on. */
    fun onSuccessTask(executor: Executor, continuation: SuccessContinuation): Task<*> {
        val next = TaskImpl()
        addOnCompleteListener {
            // The failure is copied as its exception and cancel flag. For a cancel the exception
            // is null, so next is cancelled too.
            if (!isSuccessful) next.complete(null, exception, isCanceled)
            else executor.execute {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (continuation.then(value) as Task<Any?>).addOnCompleteListener { t ->
                        next.complete(if (t.isSuccessful) t.result else null, t.exception, t.isCanceled)
                    }
                } catch (e: Exception) {
                    // A continuation that throws, or that returns something other than a Task
                    // (which raises ClassCastException), fails next with that exception.
                    next.complete(null, e)
                }
            }
        }
        return next
    }

    internal fun complete(result: Any?, error: Exception?, canceled: Boolean = false) {
        val toRun = synchronized(this) {
            // A later complete returns here unchanged, so whichever of result, exception or cancel
            // arrives first holds.
            if (isComplete) return
            value = result; exception = error; isCanceled = canceled
            isComplete = true
            // The list is copied and then cleared. Listeners run once, outside the lock, and later
            // listeners take the direct path in addOnCompleteListener.
            listeners.toList().also { listeners.clear() }
        }
        toRun.forEach { it.onComplete(this) }
    }
}
