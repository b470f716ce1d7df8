/*
 * Reads the system-window insets. replace wraps the new WindowInsets the platform returns and
 * leaves this wrapper unchanged.
 */
package insets

import android.view.WindowInsets

/** The system-window part of [insets]. */
class ViewInsets(val insets: WindowInsets) {
    fun top() = insets.systemWindowInsetTop
    fun left() = insets.systemWindowInsetLeft
    fun right() = insets.systemWindowInsetRight
    fun bottom() = insets.systemWindowInsetBottom

    fun replace(left: Int, top: Int, right: Int, bottom: Int) = ViewInsets(insets.replaceSystemWindowInsets(left, top, right, bottom))
}
