/*
 * Stores listeners under the token's lock until cancel. cancel then runs them outside the lock, on
 * the thread that cancelled.
 */
package tasks

/** [cancel] runs every listener once; a listener added after that runs at once. */
class CancelToken {
    private var listeners: ArrayList<CancelListener>? = ArrayList()

    fun addCancelListener(listener: CancelListener) {
        // The return inside let skips the direct call while the list still exists; a null list
        // means cancel already ran, so the listener runs at once.
        synchronized(this) { listeners?.let { it.add(listener); return } }
        listener.onCanceled()
    }

    fun cancel() {
        // Reading the list and setting it to null in one locked step means a second cancel gets
        // null and runs nothing again.
        synchronized(this) { listeners.also { listeners = null } }?.forEach { it.onCanceled() }
    }
}
