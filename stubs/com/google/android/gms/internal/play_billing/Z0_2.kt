// Stand-in for the builder of a billing log event (a1_2).
package com.google.android.gms.internal.play_billing

class Z0_2(message: a1_2) : q0_2(message) {
    override fun copy(message: Any?) = (message as a1_2).copy()
}
