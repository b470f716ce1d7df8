// Stand-in for Play services' LocationRequest.
package com.google.android.gms.location

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class LocationRequest(val priority: Int, val intervalMillis: Long) : AbstractSafeParcelable() {
    var minUpdateIntervalMillis = intervalMillis
    var durationMillis = Long.MAX_VALUE
    var maxUpdateAgeMillis = intervalMillis
    var granularity = 0
    var waitForAccurateLocation = false
    var throttleBehavior = 0
    var bypass = false
    var moduleId: String? = null

    class Builder(priority: Int, intervalMillis: Long) {
        private val request = LocationRequest(priority, intervalMillis)

        fun setMinUpdateIntervalMillis(millis: Long) = apply { request.minUpdateIntervalMillis = millis }
        fun setDurationMillis(millis: Long) = apply { request.durationMillis = millis }
        fun setMaxUpdateAgeMillis(millis: Long) = apply { request.maxUpdateAgeMillis = millis }
        fun setGranularity(granularity: Int) = apply { request.granularity = granularity }
        fun setWaitForAccurateLocation(wait: Boolean) = apply { request.waitForAccurateLocation = wait }
        fun zza(bypass: Boolean) = apply { request.bypass = bypass }
        fun zzb(throttleBehavior: Int) = apply { request.throttleBehavior = throttleBehavior }
        fun zzc(moduleId: String?) = apply { request.moduleId = moduleId }
        /**
         * This returns the same mutable request every time, so later setter calls change requests
         * already built. Play services' build makes a new LocationRequest each time.
         */
        fun build() = request
    }

    companion object {
        @JvmField val CREATOR = creator<LocationRequest>()
    }
}
