/*
 * Lists how a subscription change treats the existing one, starting with unknown.
 */
package billing

enum class SubscriptionReplacementMode {
    UnknownReplacementMode, WithTimeProration, ChargeProratedPrice, WithoutProration, ChargeFullPrice, Deferred, KeepExisting
}
