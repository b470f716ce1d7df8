/*
 * Holds a hardware decoder's player, surface and run state; restart clears a pending restart and
 * marks the decoder running and active.
 */
package decoder

import android.graphics.SurfaceTexture
import timing.FrameCounter

/** Hardware video decoder of the EVA [player]. */
class HardDecoder(val player: Player) {
    class Player(val nativeId: Int) {
        val pendingFrames = ArrayDeque<Long>()
        var frameIndex = 0
        lateinit var listener: Listener
        /**
         * True only once listener has been assigned, so readers can check before touching it.
         */
        val hasListener get() = ::listener.isInitialized
    }

    fun interface Listener {
        fun onReleased()
    }

    var surfaceTexture: SurfaceTexture? = null
    /**
     * A Lazy: the counter is created on the first access to its value.
     */
    val frameCounter = lazy { FrameCounter() }
    var isRunning = false
    @JvmField var active = false
    var pendingRestart = false
    var state = 0

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun restart() {
        pendingRestart = false
        isRunning = true
        setActive(true)
    }
}
