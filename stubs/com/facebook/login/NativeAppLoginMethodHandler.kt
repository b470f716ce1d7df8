// Stand-in for the Facebook SDK's login through the Facebook app.
package com.facebook.login

import android.os.Bundle

class NativeAppLoginMethodHandler : LoginMethodHandler() {
    fun o(values: Bundle?, request: LoginClient.Request?) {
        token = values?.getString("access_token")
    }

    fun n(request: LoginClient.Request?, type: String?, message: String?, code: String?) {
        error = listOfNotNull(type, message, code).joinToString(" ")
    }
}
