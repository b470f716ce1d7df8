/*
 * Builds a CancellationException with a message and an optional cause.
 */
package async

import java.util.concurrent.CancellationException

object Cancellations {
    fun create(message: String, cause: Throwable?): Throwable = CancellationException(message).apply { initCause(cause) }
}
