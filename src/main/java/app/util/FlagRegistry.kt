/*
 * Exposes Flag.values as the one shared map that MeasurementFlags looks names up in.
 */
package app.util

import com.google.android.gms.internal.measurement.Flag

/** The process-wide flag overrides, by flag name; every measurement flag reads them. */
object FlagRegistry {
    @JvmField val flags = Flag.values
}
