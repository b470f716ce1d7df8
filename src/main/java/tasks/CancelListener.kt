/*
 * Single-method callback that a CancelToken runs on cancel; being a fun interface, it can be
 * written as a lambda.
 */
package tasks

fun interface CancelListener {
    fun onCanceled()
}
