// Stand-in for a billing log record message: the context and one payload (event, detail, status, update or entry).
package com.google.android.gms.internal.play_billing

data class r1_2(var context: k1_2? = null, var payload: Any? = null) {
    fun toByteArray() = toString().toByteArray()

    companion object {
        fun p() = q1_2(r1_2())
        fun q(record: r1_2, event: a1_2) { record.payload = event }
        fun r(record: r1_2, detail: d1_2) { record.payload = detail }
        fun s(record: r1_2, status: g1_2?) { record.payload = status }
        fun u(record: r1_2, update: u1_2?) { record.payload = update }
        fun o(record: r1_2, entry: v1) { record.payload = entry }
    }
}
