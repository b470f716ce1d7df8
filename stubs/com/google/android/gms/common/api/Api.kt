// Stand-in for Play services' Api.
package com.google.android.gms.common.api

class Api {
    interface AnyClient
}
