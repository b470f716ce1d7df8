/*
 * Two mutable timestamps, both zero until a caller sets them.
 */
package timing

/** Times of the first and the last frame drawn, in ms. */
class FrameCounter {
    var startTime = 0L
    var lastTime = 0L
}
