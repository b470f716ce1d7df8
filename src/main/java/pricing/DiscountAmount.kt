/*
 * Reads two optional fields; a missing one gives 0 or an empty string rather than throwing.
 */
package pricing

import org.json.JSONObject

/** The discount amount of an offer, as its JSON gives it. */
class DiscountAmount(json: JSONObject) {
    @JvmField val discountAmountMicros: Long = json.optLong("discountAmountMicros")
    @JvmField val formattedDiscountAmount: String = json.optString("formattedDiscountAmount")
}
