/*
 * Wraps a view's root window insets in a ViewInsets.
 */
package insets

import android.view.View

object InsetsLookup {
    /** The insets that reach [view]'s window root; null while it is detached. */
    fun rootInsets(view: View) = view.rootWindowInsets?.let(::ViewInsets)
}
