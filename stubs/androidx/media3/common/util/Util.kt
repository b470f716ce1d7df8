// Stand-in for Media3's Util future helpers.
package androidx.media3.common.util

import com.google.common.util.concurrent.ListenableFuture
import futures.ListenableResult
import futures.ResultCallback
import java.util.concurrent.ExecutionException

object Util {
    /**
     * Hands the done [future]'s outcome to [callback], unless [out] was cancelled: its value, the cause of its
     * failure, or whatever else its get() throws (a cancelled future's CancellationException).
     */
    fun c(future: ListenableFuture<*>?, out: ListenableResult?, callback: ResultCallback?) {
        if (out!!.isCancelled) return
        val value = try {
            future!!.get()
        } catch (e: ExecutionException) {
            return callback!!.onFailure(e.cause!!)
        } catch (t: Throwable) {
            return callback!!.onFailure(t)
        }
        callback!!.onSuccess(value)
    }

    /** Runs [r], then sets [out] to [value] (or to the failure), unless [out] was cancelled. */
    fun a(out: ListenableResult?, r: Runnable?, value: Any?) {
        if (out!!.isCancelled) return
        try {
            r!!.run()
            out.set(value)
        } catch (t: Throwable) {
            out.setException(t)
        }
    }
}
