/*
 * Takes queued triggers one by one on the measurement worker and reports each outcome through a
 * TaggedCallback built from the registrar and the trigger.
 */
package app.util

import android.os.Looper
import app.dispatch2.TaggedCallback
import com.google.android.gms.measurement.internal.TriggerApi
import com.google.android.gms.measurement.internal.zzoh

/** Registers the queued trigger URIs with the device's measurement API, one at a time. */
class TriggerRegistrar(val host: MeasurementHost) {
    var registering = false
    var backoffSeconds = 1
    var retryTask: DelayedTask? = null
    private val pending = ArrayDeque<zzoh>()

    /**
     * Returns the live queue, so callers enqueue by adding to it.
     */
    fun pendingTriggers(): MutableList<zzoh> = pending

    fun checkOnWorkerThread() = check(Looper.myLooper() == host.worker.looper) { "Not on the measurement worker" }

    fun registerNextTrigger() {
        checkOnWorkerThread()
        if (registering || pending.isEmpty()) return
        val trigger = pending.removeFirst()
        // Stays set after the call, because this method does not clear it; later calls return
        // early until something resets it.
        registering = true
        TriggerApi.registerTrigger(trigger.a, host.worker) { error ->
            val callback = TaggedCallback(this, trigger)
            if (error == null) callback.onSuccess(null) else callback.onFailure(error)
        }
    }
}
