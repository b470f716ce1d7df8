// Stand-in for Play services' CurrentLocationRequest.
package com.google.android.gms.location

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

/**
 * Unlike Play services, this constructor checks no argument, such as a nonpositive duration.
 */
class CurrentLocationRequest @JvmOverloads constructor(
    val priority: Int = 102, val durationMillis: Long = Long.MAX_VALUE, val granularity: Int = 0,
    val maxUpdateAgeMillis: Long = 60_000L, private val throttleBehavior: Int = 0,
    private val bypass: Boolean = false, private val moduleId: String? = null
) : AbstractSafeParcelable() {
    fun zza() = throttleBehavior
    fun zzb() = bypass
    fun zzc() = moduleId

    companion object {
        @JvmField val CREATOR = creator<CurrentLocationRequest>()
    }
}
