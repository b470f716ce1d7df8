/*
 * Posts itself on the host worker and, when run, may start the registrar.
 */
package app.util

/** A job of the measurement worker that runs after a delay; kind 1 registers the next trigger. */
class DelayedTask(private val registrar: TriggerRegistrar, private val host: MeasurementHost, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) registrar.registerNextTrigger()
    }

    fun schedule(delayMillis: Long) {
        // Removes any pending post first, so the new delay replaces the old one.
        host.worker.removeCallbacks(this)
        host.worker.postDelayed(this, delayMillis)
    }
}
