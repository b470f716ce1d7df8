// Stand-in for the AppsFlyer SDK's work queue.
package com.appsflyer.internal

class AFj1rSDK {
    val done = ArrayList<AFi1aSDK?>()

    companion object {
        /** Runs [item], notes it done, then runs [then]. */
        fun e(queue: AFj1rSDK, item: AFi1aSDK?, then: Runnable?) {
            item?.run()
            queue.done += item
            then?.run()
        }
    }
}
