// Stand-in for Firebase Messaging's intent service: keeps the new token and the messages it is handed.
package com.google.firebase.messaging

import android.content.Intent
import android.os.Bundle
import android.util.Log

class g_2 {
    var token: String? = null
    val messages = ArrayList<Bundle>()

    fun handleIntent(intent: Intent?) {
        when (intent?.action) {
            "com.google.firebase.messaging.NEW_TOKEN" -> token = intent.getStringExtra("token")
            "com.google.android.c2dm.intent.RECEIVE" -> messages += intent.extras ?: Bundle()
            else -> Log.d("FirebaseMessaging", "Unknown intent action: ${intent?.action}")
        }
    }
}
