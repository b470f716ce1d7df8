// Stands in for the Firebase logger r_2: q() formats its arguments and logs the line.
package com.google.firebase.messaging

import android.util.Log

class r_2(private val tag: String) {
    fun q(format: String, vararg args: Any?) {
        Log.v(tag, String.format(format, *args))
    }
}
