/*
 * Logs under one tag; frame one of a fresh stack trace is the caller of debug.
 */
package logging

import android.util.Log

object DebugLog {
    /** Logs the calling method. */
    fun debug() { Log.d("DebugLog", Throwable().stackTrace[1].toString()) }
    fun warning(msg: String) { Log.w("DebugLog", msg) }
}
