// Stand-in for Play services' zzo (location features).
package com.google.android.gms.location

import com.google.android.gms.common.Feature

object zzo {
    @JvmField val zze = Feature("get_current_location", 1)
    @JvmField val zzj = Feature("get_current_location_receiver", 1)
}
