package insets

import android.view.View
import android.view.ViewPropertyAnimator
import java.util.WeakHashMap

object ViewSupport {
    /** Lets [view] apply [insets] itself and returns what it leaves. */
    fun dispatchApplyInsets(view: View, insets: ViewInsets): ViewInsets? = ViewInsets(view.onApplyWindowInsets(insets.insets))

    /** The animators started through [animate], by view. */
    val animators = WeakHashMap<View, ViewPropertyAnimator>()

    fun animate(view: View?): ViewPropertyAnimator = view!!.animate().also { animators[view] = it }
}
