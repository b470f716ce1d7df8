/*
 * The finally shuts the executor down even when the callback throws; shutdown lets queued work
 * finish but refuses new tasks.
 */
package emoji

import loading.InitCallback
import java.util.concurrent.ThreadPoolExecutor

/** Passes the outcome on to [callback], then shuts [executor] down. */
class FontLoadListener(private val callback: InitCallback, private val executor: ThreadPoolExecutor) : InitCallback {
    override fun onLoaded(font: ByteArray) = try { callback.onLoaded(font) } finally { executor.shutdown() }

    override fun onFailed(t: Throwable) = try { callback.onFailed(t) } finally { executor.shutdown() }
}
