package tasks

/** The first result, exception or cancel (by [token]) settles [task]. */
class TaskSource @JvmOverloads constructor(token: CancelToken? = null) {
    val task = TaskImpl()

    init {
        token?.addCancelListener { task.complete(null, null, true) }
    }

    fun setResult(result: Any?) = task.complete(result, null)

    fun setException(e: Exception?) = task.complete(null, e ?: throw NullPointerException("Exception must not be null"))
}

typealias CompletionSource = TaskSource
