// Stand-in for the device's measurement API: registers a trigger URI and answers on the given executor.
package com.google.android.gms.measurement.internal

import android.net.Uri
import java.util.concurrent.Executor

object TriggerApi {
    /** Only https URIs register; done gets null on success, else the error. */
    fun registerTrigger(uri: String?, executor: Executor, done: (Throwable?) -> Unit) {
        val ok = uri != null && Uri.parse(uri).scheme == "https"
        executor.execute { done(if (ok) null else IllegalArgumentException("Invalid trigger URI: $uri")) }
    }
}
