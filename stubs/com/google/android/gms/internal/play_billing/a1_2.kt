// Stand-in for a billing log event message with its detail (p1).
package com.google.android.gms.internal.play_billing

data class a1_2(var name: String = "", var detail: p1 = p1()) {
    fun l(): q0_2 = Z0_2(this)

    fun t() = detail

    companion object {
        fun o(event: a1_2, detail: p1) { event.detail = detail }
    }
}
