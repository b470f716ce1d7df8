// Stand-in for an AppsFlyer SDK work item.
package com.appsflyer.internal

fun interface AFi1aSDK : Runnable
