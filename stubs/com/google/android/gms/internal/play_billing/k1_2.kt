// Stand-in for the billing log context message: result code and event time.
package com.google.android.gms.internal.play_billing

data class k1_2(var code: Int = 0, var time: Long = 0) {
    fun l(): q0_2 = j1_2(this)

    companion object {
        fun B(context: k1_2, code: Int) { context.code = code }
        fun D(context: k1_2, time: Long) { context.time = time }
    }
}
