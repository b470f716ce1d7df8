// Stand-in for Media3's set of listeners.
package androidx.media3.common.util

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Just a set; Media3's ListenerSet also queues and flushes events.
 */
class ListenerSet<T> : CopyOnWriteArraySet<T>()
