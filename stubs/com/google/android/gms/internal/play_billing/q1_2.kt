// Stand-in for the builder of a billing log record (r1_2).
package com.google.android.gms.internal.play_billing

class q1_2(message: r1_2) : q0_2(message) {
    override fun copy(message: Any?) = (message as r1_2).copy()

    fun d(context: k1_2?) { c(); (b as r1_2).context = context }
}
