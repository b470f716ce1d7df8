// Stand-in for Play services' RemoteCall.
package com.google.android.gms.common.api.internal

import tasks.CompletionSource

fun interface RemoteCall<A, R> {
    fun accept(client: A, source: CompletionSource)
}
