/*
 * Turns a service Status into the TaskSource outcome; a null source makes both paths do nothing.
 * Example: a failed Status becomes an ApiException that carries that status.
 */
package location

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import tasks.TaskSource

/** A success status settles [source] with null, any other with ApiException(status). */
class ResultHolderCallback(private val source: TaskSource?) : StatusResultHolder {
    override fun setResult(s: Status) {
        if (s.isSuccess) source?.setResult(null) else setFailedResult(s)
    }

    override fun setFailedResult(s: Status) {
        source?.setException(ApiException(s))
    }
}

typealias TaskResultHolder = ResultHolderCallback
