// Stands in for Flutter's two-slot holder g_2 (b, c); x() sets the padding of the View in c.
package io.flutter.plugin.editing

import android.view.View

class g_2(kind: Int) {
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null

    fun x(left: Int, top: Int, right: Int, bottom: Int) {
        (c as? View)?.setPadding(left, top, right, bottom)
    }
}
