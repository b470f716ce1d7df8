/*
 * A queued action with a single execute method.
 */
package lifecycle

fun interface PendingAction {
    fun execute()
}
