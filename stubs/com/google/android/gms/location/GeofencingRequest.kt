// Stand-in for Play services' GeofencingRequest.
package com.google.android.gms.location

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

/**
 * Play services' request holds Geofence objects, not bare request ids.
 */
class GeofencingRequest(val requestIds: List<String>) : AbstractSafeParcelable() {
    companion object {
        @JvmField val CREATOR = creator<GeofencingRequest>()
    }
}
