// Stand-in for the Facebook SDK's minified com.facebook.login.F_2: a login result with its token.
package com.facebook.login

import com.facebook.AccessToken

class F_2(@JvmField val a: AccessToken)
