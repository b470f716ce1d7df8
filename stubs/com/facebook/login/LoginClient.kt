// Stand-in for the Facebook SDK's login client.
package com.facebook.login

class LoginClient {
    class Request
}
