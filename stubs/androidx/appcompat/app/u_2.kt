// Stand-in for AppCompat's animator listener; kind 2 ends the action-mode bar's fade-out.
package androidx.appcompat.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.dispatch2.TaggedCallback

class u_2(private val kind: Int, private val owner: Any?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind != 2) return
        val delegate = (owner as TaggedCallback).position as F_2
        delegate.v.visibility = View.GONE
        delegate.y?.setListener(null)
        delegate.y = null
    }
}
