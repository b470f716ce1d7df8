// Stand-in for Play services' zzb (activity-recognition request).
package com.google.android.gms.location

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class zzb(val intervalMillis: Long) : AbstractSafeParcelable() {
    companion object {
        @JvmField val CREATOR = creator<zzb>()
    }
}
