// Stand-in for the billing client's connection-state listener: setup finished (r) or disconnected (u).
package com.android.billingclient.api

interface h_2 {
    fun r(result: t_2)

    fun u()
}
