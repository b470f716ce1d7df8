/*
 * Sends stored reports on the given executor and reports the outcome through a Task.
 */
package crash

import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.ReportServer
import persistence.ReportPersistence
import tasks.TaskSource
import java.util.concurrent.Executor

/** Uploads each stored report with the session id to the report server, deleting it once sent. */
class ReportUploader(val persistence: ReportPersistence) {
    fun sendReports(sessionId: String?, executor: Executor): Task<*> {
        val done = TaskSource()
        executor.execute {
            try {
                for (file in persistence.reports()) {
                    ReportServer.upload(file.readText(), sessionId)
                    // Each report is deleted right after its upload. A failure stops the loop and
                    // fails the task with that exception: earlier reports are gone, and later ones
                    // stay for the next send.
                    file.delete()
                }
                done.setResult(null)
            } catch (e: Exception) {
                done.setException(e)
            }
        }
        return done.task
    }
}
