// Stand-in for AndroidX Fragment's transition helper that reads a view's bounds.
package androidx.fragment.app

import android.graphics.Rect
import android.view.View

object t0_2 {
    /** Sets [rect] to [view]'s bounds on screen. */
    fun g(rect: Rect?, view: View?) {
        val at = IntArray(2)
        view!!.getLocationOnScreen(at)
        rect!!.set(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }
}
