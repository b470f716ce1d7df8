// Stand-in for AppCompat's minified androidx.appcompat.app.M_2: the toolbar action bar's menu callback, with its
// action bar (a), whose toolbar (a.a) tells whether the overflow menu shows, and the window callback (b).
package androidx.appcompat.app

import android.view.Window
import android.widget.Toolbar

class M_2(@JvmField val a: ActionBar, @JvmField val b: Window.Callback) {
    class ActionBar(@JvmField val a: DecorToolbar)

    class DecorToolbar(private val toolbar: Toolbar) {
        fun p() = toolbar.isOverflowMenuShowing
    }
}
