/*
 * Declares the three ways a login can end: success with any result, a cancel, or an SdkException.
 */
package social

/** The outcome of a login. */
interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onCancel()
    fun onError(error: SdkException)
}
