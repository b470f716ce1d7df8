// Stand-in for the Facebook SDK's login method: the code exchange, and the outcome it records.
package com.facebook.login

import android.os.Bundle
import com.facebook.FacebookRequestError
import facebook.FacebookException
import facebook.FacebookServiceException

abstract class LoginMethodHandler {
    var token: String? = null
    var error: String? = null

    /** Swaps the redirect's "code" for an "access_token" in [values]; an "error_code" there is a service error. */
    fun i(values: Bundle?, request: LoginClient.Request?): Bundle? {
        values?.getString("error_code")?.let {
            throw FacebookServiceException(FacebookRequestError(values.getString("error_type"), values.getString("error_message"), it.toInt()))
        }
        val code = values?.getString("code") ?: throw FacebookException("No code in the login result")
        values.putString("access_token", "token:$code")
        return values
    }
}
