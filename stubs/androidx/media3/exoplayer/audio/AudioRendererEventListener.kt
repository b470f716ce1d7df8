// Stand-in for Media3's audio renderer listener and its dispatcher.
package androidx.media3.exoplayer.audio

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation

interface AudioRendererEventListener {
    fun onAudioInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?)

    class EventDispatcher(val listener: AudioRendererEventListener?) {
        companion object {
            /**
             * Calls the listener at once; Media3's dispatcher posts to its handler.
             */
            fun i(d: EventDispatcher, format: Format?, evaluation: DecoderReuseEvaluation?) {
                d.listener?.onAudioInputFormatChanged(format, evaluation)
            }
        }
    }
}
