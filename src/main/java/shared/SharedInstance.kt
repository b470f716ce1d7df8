/*
 * Keeps one process-wide slot for a SharedInstance; @Volatile makes a write to it visible to every
 * thread at once.
 */
package shared

/** The process-wide single instance lives in [instance]. */
class SharedInstance {
    companion object {
        @Volatile var instance: SharedInstance? = null
    }
}
