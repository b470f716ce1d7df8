// Stand-in for Play services' ListenerHolders.
package com.google.android.gms.common.api.internal

import java.util.concurrent.Executor

object ListenerHolders {
    fun <L> createListenerHolder(listener: L, executor: Executor, tag: String) = ListenerHolder(listener, executor, tag)
}
