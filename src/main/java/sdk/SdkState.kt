/*
 * Keeps the application context given to initialize; applicationContext throws
 * IllegalStateException until initialize has run.
 */
package sdk

import android.content.Context

object SdkState {
    private var context: Context? = null

    fun initialize(context: Context) { this.context = context.applicationContext }
    fun applicationContext() = checkNotNull(context) { "The SDK has not been initialized" }
}
