// Stand-in for Play services' Preconditions.
package com.google.android.gms.common.internal

object Preconditions {
    fun <T> checkNotNull(reference: T?, message: Any?): T =
        reference ?: throw NullPointerException(message.toString())

    fun checkArgument(expression: Boolean, message: Any?) {
        if (!expression) throw IllegalArgumentException(message.toString())
    }
}
