/*
 * Callback that turns a successful result into the next Task; TaskImpl.onSuccessTask calls it and
 * waits for the task it returns.
 */
package tasks

import com.google.android.gms.tasks.Task

fun interface SuccessContinuation {
    fun then(result: Any?): Task<*>
}
