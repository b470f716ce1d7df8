/*
 * Declares a keyframed value that reports its keyframes and whether it is static, and builds its
 * animation.
 */
package animatable

import animation.KeyframeAnimation

/** A value given by keyframes, animated by the animation it creates. */
interface AnimatableValue {
    fun createAnimation(): KeyframeAnimation
    fun getKeyframes(): List<*>
    fun isStatic(): Boolean
}
