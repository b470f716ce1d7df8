/*
 * Does nothing for kinds other than 16. For kind 16, a wrong owner type or a null B makes a cast
 * or the !! throw.
 */
package futures

import app.dispatch2.TaggedCallback
import com.android.billingclient.api.g_2
import com.android.billingclient.api.t_2

/** A job picked by [kind]; kind 16 hands the reconnection result to the billing client's listener. */
class TaggedRunnable(private val kind: Int, private val owner: Any?, private val arg: Any?) : Runnable {
    override fun run() {
        if (kind == 16) ((owner as TaggedCallback).position as g_2).B!!.r(arg as t_2)
    }
}
