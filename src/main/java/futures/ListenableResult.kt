/*
 * Listeners run on their executor after normal or exceptional completion, and at once if the
 * future is already done. set and setException return true only when they complete it first.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** A future whose outcome is set from outside. */
class ListenableResult : CompletableFuture<Any?>(), ListenableFuture<Any?> {
    override fun addListener(listener: Runnable, executor: Executor) {
        whenComplete { _, _ -> executor.execute(listener) }
    }

    fun set(value: Any?) = complete(value)

    fun setException(t: Throwable) = completeExceptionally(t)
}
