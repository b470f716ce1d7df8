/*
 * Holds start and end values. Example: start 1f, end 1f and no interpolator is static.
 */
package keyframe

import android.view.animation.Interpolator

class Keyframe(val start: Any?, val end: Any?, val interpolator: Interpolator? = null) {
    /** The value holds still: it starts where it ends and no interpolator moves it. */
    fun isStatic() = start == end && interpolator == null
}
