// Stand-in for the billing library's proto-lite message builder: b is the message; the first write copies it.
package com.google.android.gms.internal.play_billing

abstract class q0_2(@JvmField var b: Any?) {
    private var copied = false

    protected abstract fun copy(message: Any?): Any?

    fun c() {
        if (!copied) { b = copy(b); copied = true }
    }

    fun a(): Any { copied = false; return b!! }
}
