/*
 * Names two billing library version ranges; BillingRequestListener puts the name in its preference
 * key.
 */
package billing

enum class BillingClientVersion { V2_V4, V5_V7 }
