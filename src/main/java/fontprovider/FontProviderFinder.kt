/*
 * Picks the first content provider that answers the emoji-font action and wraps its authority in a
 * loader. That loader's executor must still be set before load.
 */
package fontprovider

import android.content.Context
import android.content.Intent
import emoji.FontLoader
import emoji.FontRequestLoader

object FontProviderFinder {
    class Config(val loader: FontLoader)

    /** The config for the device's emoji-font provider, or null if it has none. */
    fun find(context: Context): Config? {
        val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
        val provider = context.packageManager.queryIntentContentProviders(intent, 0).firstOrNull()?.providerInfo
        return provider?.let { Config(FontRequestLoader(context, it.authority)) }
    }
}
