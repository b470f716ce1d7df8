/*
 * Callback that maps a completed Task to any value.
 */
package tasks

import com.google.android.gms.tasks.Task

fun interface TaskContinuation {
    fun then(task: Task<*>): Any?
}
