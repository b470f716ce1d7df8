/*
 * Immutable value holding three independent on/off switches, compared field by field.
 */
package settings

data class FlagSettings(val collectReports: Boolean, val collectAnrs: Boolean, val collectBuildIds: Boolean)
