/*
 * Gets the loaded font bytes or the error that stopped loading.
 */
package loading

/** Hears the outcome of loading the emoji font. */
interface InitCallback {
    fun onLoaded(font: ByteArray)

    fun onFailed(t: Throwable)
}
