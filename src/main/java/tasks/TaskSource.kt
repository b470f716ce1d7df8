/*
 * Pairs a fresh TaskImpl with the calls that settle it. An optional CancelToken settles the task
 * as cancelled when it fires.
 */
package tasks

/** The first result, exception or cancel (by [token]) settles [task]. */
class TaskSource(token: CancelToken? = null) {
    val task = TaskImpl()

    init {
        // If the token was already cancelled, this listener runs during construction and the task
        // starts out cancelled.
        token?.addCancelListener { task.complete(null, null, true) }
    }

    fun setResult(result: Any?) = task.complete(result, null)

    /**
     * The !! throws NullPointerException for a null argument before the task is touched.
     */
    fun setException(e: Exception?) = task.complete(null, e!!)
}

typealias CompletionSource = TaskSource
