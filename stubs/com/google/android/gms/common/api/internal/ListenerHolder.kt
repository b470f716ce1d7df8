// Stand-in for Play services' ListenerHolder.
package com.google.android.gms.common.api.internal

import java.util.concurrent.Executor

class ListenerHolder<L>(listener: L, private val executor: Executor, tag: String) {
    @Volatile private var listener: L? = listener
    val listenerKey: ListenerKey<L>? = ListenerKey(listener, tag)

    /**
     * A cleared holder drops the call without a word, where the real Notifier also has
     * onNotifyListenerFailed, which is never called here.
     */
    fun notifyListener(notifier: (L) -> Unit) = executor.execute { listener?.let(notifier) }

    fun clear() {
        listener = null
    }

    data class ListenerKey<L>(private val listener: L, private val tag: String)
}
