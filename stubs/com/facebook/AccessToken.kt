// Stand-in for the Facebook SDK's com.facebook.AccessToken: a user's access token.
package com.facebook

/**
 * Holds only a token and a user id, where the SDK's AccessToken also carries the app id,
 * permissions and expiry times.
 */
class AccessToken(val token: String, val userId: String)
