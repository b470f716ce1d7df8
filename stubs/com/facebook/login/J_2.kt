// Stand-in for the Facebook login's start-activity delegate.
package com.facebook.login

import android.app.Activity
import android.content.Intent

interface J_2 {
    fun g(): Activity?

    fun startActivityForResult(intent: Intent, requestCode: Int)
}
