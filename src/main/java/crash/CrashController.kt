/*
 * Builds the crash reporter's single worker thread, an uploader over the file store, and task
 * sources that signal approval and handled reports.
 */
package crash

import com.google.android.gms.tasks.Task
import filters.TaggedFileFilter
import persistence.CrashFileStore
import persistence.ReportPersistence
import tasks.TaskSource
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The crash reporter's worker, report store and sender, and the tasks of the send decision. */
class CrashController(val fileStore: CrashFileStore) {
    val worker = Worker(Executors.newSingleThreadExecutor())
    val reportSender = ReportUploader(ReportPersistence(fileStore))
    /**
     * Completed by ReportContinuation once it has started sending.
     */
    val unsentReportsHandled = TaskSource()
    val dataCollection = DataCollection()

    class Worker(val executor: Executor)

    class DataCollection {
        val approval = TaskSource()
    }

    companion object {
        /** The cached reports in the base folder. */
        val reportFileFilter = TaggedFileFilter(".cached")

        /** Completes once the work queued on the controller's worker so far is done. */
        fun pendingTask(controller: CrashController): Task<*> {
            val done = TaskSource()
            // The executor runs one task at a time in order, so this marker completes only after
            // all work queued before it.
            controller.worker.executor.execute { done.setResult(null) }
            return done.task
        }
    }
}
