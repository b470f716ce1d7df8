// Stand-in for the billing client's table of fixed results; j is "service disconnected".
package com.android.billingclient.api

object f0_2 {
    @JvmField val j = t_2(-1)
}
