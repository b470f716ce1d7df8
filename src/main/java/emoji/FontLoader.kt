/*
 * Contract for loaders that fetch the emoji font asynchronously.
 */
package emoji

import loading.InitCallback

interface FontLoader {
    /** Starts loading the font; the outcome goes to [callback]. */
    fun load(callback: InitCallback)
}
