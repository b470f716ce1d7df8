/*
 * Streams the provider's emoji font fully into memory on the executor, then reports the bytes or
 * any error to the callback.
 */
package emoji

import android.content.Context
import android.net.Uri
import loading.InitCallback
import java.util.concurrent.Executor

/** Reads the emoji font from the provider at [authority], on [executor]. */
class FontRequestLoader(private val context: Context, private val authority: String) : FontLoader {
    val lock = Any()
    var executor: Executor? = null

    /**
     * A still-null executor throws to the caller here, outside the try, so the callback hears
     * nothing.
     */
    override fun load(callback: InitCallback) = synchronized(lock) { executor!! }.execute {
        try {
            val uri = Uri.parse("content://$authority/emojicompat-emoji-font")
            callback.onLoaded(context.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
        } catch (t: Throwable) {
            callback.onFailed(t)
        }
    }
}
