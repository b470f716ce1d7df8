package pricing

import org.json.JSONObject

/** The discount amount of an offer, as its JSON gives it. */
class DiscountAmount(json: JSONObject)
