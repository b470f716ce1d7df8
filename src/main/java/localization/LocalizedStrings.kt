/*
 * Keeps the context. localeOf swaps underscores for hyphens because forLanguageTag reads only
 * hyphen-separated tags.
 */
package localization

import android.content.Context
import java.util.Locale

/** Reads string resources of [context]. */
open class LocalizedStrings(val context: Context) {
    companion object {
        /** "en-US" or "en_US" to its Locale. */
        @JvmStatic fun localeOf(tag: String): Locale = Locale.forLanguageTag(tag.replace('_', '-'))
    }
}
