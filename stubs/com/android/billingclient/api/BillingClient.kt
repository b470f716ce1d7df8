// Stand-in for Play Billing's client: purchase history answered from what it holds, nothing (unpaid) unless a test adds it.
package com.android.billingclient.api

class BillingClient {
    /**
     * The listener is called at once on the caller's thread with code 0, where the real client
     * answers later. The records are only what has been put here for that product type.
     */
    val purchases = HashMap<String, List<Any>>()

    fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(0, purchases[type] ?: emptyList())

    fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        queryPurchaseHistoryAsync(params.type, listener)
}
