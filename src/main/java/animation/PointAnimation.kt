package animation

/** Animates a point between keyframe values; [kind] says which point. */
class PointAnimation(keyframes: List<*>, val kind: Int) : KeyframeAnimation(keyframes)
