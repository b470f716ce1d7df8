// Stands in for AndroidX CardView: a FrameLayout that keeps its two padding switches.
package androidx.cardview.widget

import android.content.Context
import android.widget.FrameLayout

class CardView(context: Context) : FrameLayout(context) {
    private var useCompatPadding = false
    private var preventCornerOverlap = true

    fun getUseCompatPadding() = useCompatPadding

    /**
     * Only stores the flag; AndroidX CardView also updates its padding.
     */
    fun setUseCompatPadding(value: Boolean) { useCompatPadding = value }

    fun getPreventCornerOverlap() = preventCornerOverlap

    fun setPreventCornerOverlap(value: Boolean) { preventCornerOverlap = value }
}
