/*
 * Lambda-friendly hook that maps a view's incoming insets to the ones it passes on.
 */
package insets

import android.view.View

fun interface InsetsListener {
    fun applyInsets(view: View, insets: ViewInsets): ViewInsets?
}
