// Stand-in for the billing library's logger.
package com.google.android.gms.internal.play_billing

import android.util.Log

object t_2 {
    fun g(tag: String, message: String) { Log.v(tag, message) }

    fun i(tag: String, message: String, error: Throwable) { Log.w(tag, message, error) }
}
