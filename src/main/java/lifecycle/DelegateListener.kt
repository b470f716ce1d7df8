/*
 * Callback that receives a ready lifecycle delegate.
 */
package lifecycle

interface DelegateListener {
    fun onDelegateReady(delegate: LifecycleDelegate)
}
