/*
 * Bundles an expiry time in milliseconds, a history window, feature flags, and rate and backoff
 * numbers into one immutable value compared field by field.
 */
package settings

import session.HistoryWindow

data class RateConfig(
    val expiresAtMillis: Long,
    val history: HistoryWindow,
    val features: FlagSettings,
    val ratePerMinute: Double,
    val backoffBase: Double,
    val backoffStepSeconds: Int
)
