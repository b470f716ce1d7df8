/*
 * Settles the source with the first location, then unregisters itself from the client.
 */
package location

import android.location.Location
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.location.LocationListener
import tasks.TaskSource

/** The first location settles [source] and removes the updates registered for this listener under [TAG]. */
class CurrentLocationListener(private val client: LocationClient, private val source: TaskSource?) : LocationListener {
    override fun onLocationChanged(location: Location) {
        source?.setResult(location)
        // Finds the registration only if it was keyed by this listener and TAG; the fresh source
        // receives an outcome nobody reads.
        client.removeLocationUpdates(ListenerHolder.ListenerKey(this, TAG), true, TaskSource())
    }

    companion object {
        const val TAG = "GetCurrentLocation"
    }
}
