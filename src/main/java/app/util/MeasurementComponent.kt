/*
 * Base for host parts whose initialized flag MeasurementHost's check methods test.
 */
package app.util

/** A part of the measurement host; usable once the host has set it up. */
open class MeasurementComponent {
    var initialized = false
}
