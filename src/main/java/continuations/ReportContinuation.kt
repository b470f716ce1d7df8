/*
 * Starts the uploads, with no session id, on the controller's worker and marks unsent reports
 * handled without waiting. The returned task completes when uploading does.
 */
package continuations

import app.dispatch2.TaggedCallback
import com.google.android.gms.tasks.Task
import crash.CrashController
import tasks.SuccessContinuation

/** Once the settings are in, sends the cached reports and marks the unsent reports handled. */
class ReportContinuation(private val owner: TaggedCallback) : SuccessContinuation {
    override fun then(result: Any?): Task<*> {
        val controller = owner.position as CrashController
        val sent = controller.reportSender.sendReports(null, controller.worker.executor)
        controller.unsentReportsHandled.setResult(null)
        return sent
    }
}
