// Stand-in for Play services' SleepSegmentRequest.
package com.google.android.gms.location

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class SleepSegmentRequest(val requestType: Int) : AbstractSafeParcelable() {
    companion object {
        @JvmField val CREATOR = creator<SleepSegmentRequest>()
    }
}
