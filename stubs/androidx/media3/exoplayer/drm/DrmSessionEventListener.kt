// Stand-in for Media3's DRM session listener and its dispatcher for one window.
package androidx.media3.exoplayer.drm

interface DrmSessionEventListener {
    fun onDrmKeysLoaded(windowIndex: Int, info: KeyRequestInfo?)

    fun onDrmSessionManagerError(windowIndex: Int, error: Exception?)

    class EventDispatcher(val windowIndex: Int) {
        companion object {
            /**
             * Calls [l] directly; Media3 posts to each added listener's handler.
             */
            fun f(d: EventDispatcher, l: DrmSessionEventListener?, info: KeyRequestInfo?) {
                l?.onDrmKeysLoaded(d.windowIndex, info)
            }

            fun d(d: EventDispatcher, l: DrmSessionEventListener?, error: Exception?) {
                l?.onDrmSessionManagerError(d.windowIndex, error)
            }
        }
    }
}
