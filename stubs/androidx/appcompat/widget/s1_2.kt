// Stand-in for AppCompat's minified androidx.appcompat.widget.s1_2 (ViewUtils, API 29+): a view's fit-system-window insets.
package androidx.appcompat.widget

import android.graphics.Insets
import android.graphics.Rect
import android.view.View
import android.view.WindowInsets

object s1_2 {
    /** [inout] becomes the insets that pass [v] to its children; [outLocal] those that [v] applies itself. */
    @JvmStatic fun a(v: View, inout: Rect, outLocal: Rect) {
        val inner = v.computeSystemWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(inout)).build(), outLocal)
        inout.set(inner.systemWindowInsetLeft, inner.systemWindowInsetTop, inner.systemWindowInsetRight, inner.systemWindowInsetBottom)
    }
}
