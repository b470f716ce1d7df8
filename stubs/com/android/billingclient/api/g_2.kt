// Stand-in for the billing client: its state listener B and its main-thread Handler e.
package com.android.billingclient.api

import android.os.Handler
import android.os.Looper

class g_2(@JvmField var B: h_2?) {
    @JvmField val e = Handler(Looper.getMainLooper())
}
