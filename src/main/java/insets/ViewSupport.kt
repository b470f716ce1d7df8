/*
 * Thin view helpers: insets dispatch always returns a wrapper, and animate throws on a null view.
 */
package insets

import android.view.View
import android.view.ViewPropertyAnimator

object ViewSupport {
    /** Lets [view] apply [insets] itself and returns what it leaves. */
    fun dispatchApplyInsets(view: View, insets: ViewInsets): ViewInsets? = ViewInsets(view.onApplyWindowInsets(insets.insets))

    fun animate(view: View?): ViewPropertyAnimator = view!!.animate()
}
