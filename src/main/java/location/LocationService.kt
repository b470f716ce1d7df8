/*
 * Holds the interface token and one distinct transaction code for each LocationClient call.
 */
package location

import android.os.IInterface

/** The codes of [LocationClient]'s calls; the other calls write theirs at the call site. */
interface LocationService : IInterface {
    companion object {
        /**
         * The proxy writes this token first in each request parcel.
         */
        const val DESCRIPTOR = "location.LocationService"
        const val REQUEST_PENDING_INTENT_UPDATES = 11
        const val REQUEST_LISTENER_UPDATES = 12
        const val REMOVE_LISTENER_UPDATES = 13
        const val ADD_GEOFENCES = 14
        const val REMOVE_GEOFENCES = 15
        const val SET_MOCK_LOCATION = 16
    }
}
