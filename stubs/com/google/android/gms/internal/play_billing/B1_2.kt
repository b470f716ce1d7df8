// Stand-in for the billing library's future completer: settles once.
package com.google.android.gms.internal.play_billing

class B1_2 {
    @JvmField var result: Any? = null
    private var settled = false

    fun a(value: Any?) {
        check(!settled) { "Already settled" }
        settled = true
        result = value
    }
}
