/*
 * Keeps the Context that emoji setup is given.
 */
package emoji

import android.content.Context

class EmojiCompatInitializer(val context: Context)
