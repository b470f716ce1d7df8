// Stand-in for the Facebook SDK's error answer: type [d], message [a], code [b].
package com.facebook

class FacebookRequestError(val d: String?, private val message: String?, val b: Int) {
    fun a() = message
}
