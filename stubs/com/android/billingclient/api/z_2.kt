// Stands in for Play Billing's bounds check z_2.
package com.android.billingclient.api

object z_2 {
    fun d(size: Int, offset: Int, count: Int) {
        if (offset < 0 || count < 0 || offset > size || size - offset < count)
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset count=$count")
    }
}
