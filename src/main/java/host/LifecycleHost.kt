/*
 * An object that owns a lifecycle and handles its events.
 */
package host

interface LifecycleHost {
    val lifecycle: Lifecycle
    fun onLifecycleEvent(event: String)
}
