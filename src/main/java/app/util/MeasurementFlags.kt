/*
 * Declares measurement flags whose defaults an override in FlagRegistry can replace.
 */
package app.util

/** The measurement service's tuning flags. */
object MeasurementFlags {
    /** The longest wait between trigger registration retries, in seconds. */
    val triggerBackoffLimit = IntFlag("measurement.trigger_backoff_limit", 8)

    /** An Int flag: its value in [FlagRegistry.flags] under [name], else [default]. */
    class IntFlag(private val name: String, private val default: Int) {
        // The override is turned into a string and then parsed, so a non-numeric value throws
        // NumberFormatException.
        fun get(context: Any?): Any? = FlagRegistry.flags[name]?.toString()?.toInt() ?: default
    }
}
