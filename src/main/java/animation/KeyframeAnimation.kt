/*
 * Base class for keyframe animations, holding the keyframe list each subclass receives.
 */
package animation

abstract class KeyframeAnimation(val keyframes: List<*>)
