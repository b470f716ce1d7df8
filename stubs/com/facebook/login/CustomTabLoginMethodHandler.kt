// Stand-in for the Facebook SDK's login in a custom tab.
package com.facebook.login

import android.os.Bundle
import facebook.FacebookException

class CustomTabLoginMethodHandler : LoginMethodHandler() {
    fun p(request: LoginClient.Request?, values: Bundle?, e: FacebookException?) {
        if (e != null) error = e.message else token = values?.getString("access_token")
    }
}
