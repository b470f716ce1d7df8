/*
 * Writes measurement log lines at warning or verbose priority under the tag "Measurement", each
 * joining its arguments after the message.
 */
package app.util

import android.util.Log

/** The measurement log: each level writes its lines to android.util.Log. */
class MeasurementLog : MeasurementComponent() {
    val warning = Level(Log.WARN)
    val verbose = Level(Log.VERBOSE)

    class Level(private val priority: Int) {
        fun logWithArg(message: String?, a: Any?) = write(message, a)

        fun logWithTwoArgs(message: String, a: Any?, b: Any?) = write(message, a, b)

        fun logWithThreeArgs(message: String, a: Any?, b: Any?, c: Any?) = write(message, a, b, c)

        private fun write(message: String?, vararg args: Any?) {
            // For example, message "Retry" with args 2 and null prints "Retry: 2, null"; a null
            // message prints as "null: ".
            Log.println(priority, "Measurement", args.joinToString(", ", "$message: "))
        }
    }

    companion object {
        fun wrap(value: String?) = LogArgument(value)
    }
}
