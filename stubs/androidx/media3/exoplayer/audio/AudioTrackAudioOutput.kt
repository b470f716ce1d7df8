// Stand-in for Media3's AudioTrack-backed audio output.
package androidx.media3.exoplayer.audio

import android.media.AudioTrack
import android.os.Handler
import androidx.media3.common.util.ListenerSet

class AudioTrackAudioOutput {
    fun interface Listener {
        fun onReleased()
    }

    companion object {
        /** Releases [track], then tells [listeners] on [handler]. */
        fun a(track: AudioTrack, handler: Handler, listeners: ListenerSet<*>?) {
            track.release()
            handler.post { listeners?.forEach { (it as Listener).onReleased() } }
        }
    }
}
