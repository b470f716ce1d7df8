// Stand-in for Play services' ActivityTransitionRequest.
package com.google.android.gms.location

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

/**
 * Play services' version takes ActivityTransition objects and rejects duplicate transitions.
 */
class ActivityTransitionRequest(val activityTypes: IntArray) : AbstractSafeParcelable() {
    companion object {
        @JvmField val CREATOR = creator<ActivityTransitionRequest>()
    }
}
