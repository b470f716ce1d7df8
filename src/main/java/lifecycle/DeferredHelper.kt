/*
 * Keeps a delegate and a queue that is remade lazily. Setting the delegate runs nothing from the
 * queue. setPendingActions(null) drops the queue, and the next pendingActions call starts an empty
 * one.
 */
package lifecycle

import java.util.LinkedList

/** Queues actions until its delegate arrives. */
class DeferredHelper {
    private var current: LifecycleDelegate? = null
    private var pending: LinkedList<PendingAction>? = LinkedList()

    fun setDelegate(d: LifecycleDelegate) { current = d }

    fun getDelegate() = current

    /** The queue, made anew once it was dropped. */
    fun pendingActions() = pending ?: LinkedList<PendingAction>().also { pending = it }

    fun setPendingActions(l: LinkedList<PendingAction>?) { pending = l }
}
