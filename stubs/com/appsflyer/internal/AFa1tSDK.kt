// Stand-in for the AppsFlyer SDK's deep-link intake.
package com.appsflyer.internal

import android.content.Context
import android.content.Intent
import android.net.Uri

class AFa1tSDK {
    var deepLink: Uri? = null

    companion object {
        fun g(sdk: AFa1tSDK, context: Context?, intent: Intent?) {
            sdk.deepLink = intent?.data
        }
    }
}
