/*
 * Kinds other than 16 do nothing; kind 16 needs the owner cast chain to hold and B to be non-null.
 */
package jobs

import app.dispatch2.TaggedCallback
import com.android.billingclient.api.g_2

/** A job picked by [kind]; kind 16 tells the billing client's listener that reconnecting failed. */
class TaggedJob(private val kind: Int, private val owner: Any?) : Runnable {
    override fun run() {
        if (kind == 16) ((owner as TaggedCallback).position as g_2).B!!.u()
    }
}
