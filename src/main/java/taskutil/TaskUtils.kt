/*
 * Helpers over Task: a task that is already successful, a task that settles once a whole list has
 * settled, and a blocking wait. All of them attach plain completion listeners through onComplete,
 * and each returned task is a TaskImpl settled by its TaskSource.
 */
package taskutil

import com.google.android.gms.tasks.Task
import tasks.TaskSource
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger

object TaskUtils {
    /**
     * The result is set before the task is returned, so callers always get a task that is already
     * successful.
     */
    fun forResult(result: Any?): Task<*> = TaskSource().apply { setResult(result) }.task

    /** Once all complete: null when all succeeded, else the first task's failure, else canceled. */
    fun whenAll(tasks: List<Task<*>>): Task<*> {
        val source = TaskSource()
        // Counts the tasks still open. Only the listener that brings the count to zero settles the
        // result; with three tasks, only the third completion passes the check.
        val left = AtomicInteger(tasks.size)
        // With an empty list no listener ever fires, so the task succeeds here with null.
        if (tasks.isEmpty()) source.setResult(null)
        for (task in tasks) onComplete(task) {
            if (left.decrementAndGet() > 0) return@onComplete
            // Takes the first exception in list order, not the first failure in time. With tasks
            // [ok, failA, failB], it reports failA even if failB failed earlier.
            val failure = tasks.firstNotNullOfOrNull { it.exception }
            // The task is cancelled only when no task failed and at least one was cancelled;
            // otherwise it succeeds with null.
            source.task.complete(null, failure, failure == null && tasks.any { it.isCanceled })
        }
        return source.task
    }

    /** Blocks until [task] completes; a failure comes as ExecutionException. */
    fun await(task: Task<*>): Any? {
        val done = CountDownLatch(1)
        onComplete(task) { done.countDown() }
        // Blocks the calling thread until a listener counts down. If the thread that must complete
        // the task calls this, it never returns.
        done.await()
        // A cancelled task has no exception, so it goes on to task.result, which throws
        // IllegalStateException.
        task.exception?.let { throw ExecutionException(it) }
        return task.result
    }

    /**
     * The unchecked cast lets one listener type attach to a task of any result type; block ignores
     * the task it is given.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onComplete(task: Task<*>, block: () -> Unit) = (task as Task<Any?>).addOnCompleteListener { block() }
}

typealias TaskAwaiter = TaskUtils
