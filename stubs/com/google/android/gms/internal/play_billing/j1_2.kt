// Stand-in for the builder of the billing log context (k1_2).
package com.google.android.gms.internal.play_billing

class j1_2(message: k1_2) : q0_2(message) {
    override fun copy(message: Any?) = (message as k1_2).copy()
}
