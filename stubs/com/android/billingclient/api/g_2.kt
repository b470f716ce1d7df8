// Stand-in for the billing client: reconnects to the device's billing service, tells its state listener B.
package com.android.billingclient.api

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

class g_2(private val context: Context, @JvmField var B: h_2?) {
    @JvmField val e = Handler(Looper.getMainLooper())

    /** OK (0) when the billing service resolves on this device, else the attempt failed. */
    fun reconnect(listener: h_2) {
        val service = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        if (context.packageManager.queryIntentServices(service, 0).isEmpty()) listener.u() else listener.r(t_2(0))
    }
}
