// Stand-in for the Facebook SDK's com.facebook.Profile, with the Graph profile request as a plain stand-in.
package com.facebook

class Profile(val id: String) {
    /**
     * Makes no Graph request: the profile carries only the token's user id, with no name or
     * picture as a real fetched profile has.
     */
    companion object {
        /** The profile of [token]'s user. */
        fun fetch(token: AccessToken) = Profile(token.userId)
    }
}
