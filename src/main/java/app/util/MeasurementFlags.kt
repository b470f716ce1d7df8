package app.util

/** The measurement service's tuning flags. */
object MeasurementFlags {
    /** The longest wait between trigger registration retries, in seconds. */
    val triggerBackoffLimit = IntFlag(8)

    class IntFlag(private val value: Int) {
        fun get(context: Any?): Any? = value
    }
}
