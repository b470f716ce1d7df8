// Stand-in for Play Billing's purchase-history listener.
package com.android.billingclient.api

fun interface PurchaseHistoryResponseListener {
    fun onPurchaseHistoryResponse(code: Int, records: List<Any>?)
}
