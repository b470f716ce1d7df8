/*
 * A function object, so it can be passed straight to addObserver.
 */
package host

/** Passes each lifecycle event on to [host]. */
class LifecycleObserverAdapter(private val host: LifecycleHost) : (String) -> Unit {
    override fun invoke(event: String) = host.onLifecycleEvent(event)
}
