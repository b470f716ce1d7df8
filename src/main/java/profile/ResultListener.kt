/*
 * Receives a result code with optional serializable process data.
 */
package profile

import java.io.Serializable

interface ResultListener {
    fun onResultCode(resultCode: Int, processResult: Serializable?)
}
