/*
 * Makes a Looper's Handler usable as an Executor: commands are posted and run on that thread in
 * order.
 */
package app.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** The measurement host's worker thread, as a Handler and an Executor. */
class MeasurementWorker(looper: Looper) : Handler(looper), Executor {
    override fun execute(command: Runnable) {
        post(command)
    }
}
