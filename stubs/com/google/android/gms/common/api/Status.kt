// Stand-in for Play services' Status (a status code).
package com.google.android.gms.common.api

data class Status(val statusCode: Int) {
    val isSuccess get() = statusCode <= 0

    companion object {
        const val DEVELOPER_ERROR = 10
        @JvmField val RESULT_SUCCESS = Status(0)
        @JvmField val RESULT_INTERNAL_ERROR = Status(8)
        @JvmField val RESULT_CANCELED = Status(16)
    }
}
