// Stand-in for Play Billing's purchase-history query params.
package com.android.billingclient.api

class QueryPurchaseHistoryParams(val type: String) {
    class Builder {
        private var type = ""

        fun setProductType(type: String) = apply { this.type = type }

        /**
         * No check here: Play Billing throws when unset.
         */
        fun build() = QueryPurchaseHistoryParams(type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
