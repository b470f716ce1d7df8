/*
 * Lists product types with the string the billing library takes for each.
 */
package billing

enum class ProductType(val type: String) { INAPP("inapp"), SUBS("subs") }
