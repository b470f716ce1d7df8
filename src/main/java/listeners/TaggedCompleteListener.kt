/*
 * Other kinds ignore completion. With kind 25, successful tasks leave the source alone, and a
 * failure needs a non-null source.
 */
package listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import tasks.TaskSource

/** A completion listener picked by [kind]; kind 25 passes a task's failure on to [source]. */
class TaggedCompleteListener(private val kind: Int, private val source: TaskSource?) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (kind == 25) task.exception?.let { source!!.setException(it) }
    }
}
