/*
 * Success and failure callbacks for an asynchronous result.
 */
package futures

interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(t: Throwable)
}
