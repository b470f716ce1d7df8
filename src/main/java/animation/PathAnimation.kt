package animation

/** Animates a point along the keyframes' path. */
class PathAnimation(keyframes: List<*>) : KeyframeAnimation(keyframes)
