// Stand-in for the builder of a billing log event detail (p1).
package com.google.android.gms.internal.play_billing

class n1_2(message: p1) : q0_2(message) {
    override fun copy(message: Any?) = (message as p1).copy()
}
