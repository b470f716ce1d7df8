// Stand-in for a billing log event detail message: one flag.
package com.google.android.gms.internal.play_billing

data class p1(var flag: Boolean = false) {
    fun l(): q0_2 = n1_2(this)

    companion object {
        fun p(detail: p1, flag: Boolean) { detail.flag = flag }
    }
}
