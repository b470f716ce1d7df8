/*
 * Remembers throwers in a synchronized set; nothing here removes one, so an object stays off for
 * the life of the process.
 */
package crashshield

import android.util.Log
import java.util.Collections

/** Turns off code (a class or an instance) once it has thrown. */
object CrashHandler {
    private val crashing = Collections.synchronizedSet(HashSet<Any>())

    fun isObjectCrashing(o: Any) = o in crashing

    fun handleThrowable(o: Any, t: Throwable) {
        Log.e("CrashShield", "Turned off $o", t)
        crashing += o
    }
}
