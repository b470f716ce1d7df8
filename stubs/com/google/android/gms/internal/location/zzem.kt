// Stand-in for Play services' zzem (geofence removal request); the service reads the ids.
package com.google.android.gms.internal.location

import android.app.PendingIntent
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class zzem(val ids: List<String>, pendingIntent: PendingIntent?, tag: String) : AbstractSafeParcelable() {
    companion object {
        @JvmField val CREATOR = creator<zzem>()
    }
}
