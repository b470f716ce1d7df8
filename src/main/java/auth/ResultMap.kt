/*
 * Builds a login reply map; the token form nests token and userId under accessToken.
 */
package auth

import com.facebook.AccessToken

/** A login reply for the channel. */
class ResultMap() : HashMap<String, Any?>() {
    /** The success reply, carrying the token. */
    constructor(token: AccessToken) : this() {
        put("status", "Success")
        put("accessToken", mapOf("token" to token.token, "userId" to token.userId))
    }
}
