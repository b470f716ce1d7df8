// Stand-in for the AppsFlyer SDK's error recorder.
package com.appsflyer.internal

class AFd1wSDK {
    val errors = ArrayList<Pair<Throwable?, String?>>()

    companion object {
        fun a(sdk: AFd1wSDK, error: Throwable?, details: String?) {
            sdk.errors += error to details
        }
    }
}
