// Stand-in for AndroidX's Fragment: starts activities through its host activity.
package androidx.fragment.app

import android.app.Activity
import android.content.Intent

class Fragment(private val host: Activity? = null) {
    fun getActivity() = host

    /** The enter shared-element callback, read when a transition starts. */
    var enterCallback: Any? = null

    fun getEnterTransitionCallback() = enterCallback

    /**
     * Without a host this throws NullPointerException, where Fragment throws
     * IllegalStateException.
     */
    fun startActivityForResult(intent: Intent, requestCode: Int) = host!!.startActivityForResult(intent, requestCode)
}
