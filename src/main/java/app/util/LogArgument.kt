/*
 * Wraps a string for log output; a null value prints as null.
 */
package app.util

/** A value written into a measurement log line. */
class LogArgument(private val value: String?) {
    override fun toString() = value.toString()
}
