// Stand-in for flutter_local_notifications' minified h_2: told how a permission request ended.
package com.dexterous.flutterlocalnotifications

interface h_2 {
    /** Another request is still pending. */
    fun i()

    fun o(granted: Boolean)
}
