/*
 * Status callback that settles the source through ResultHolderCallback.
 */
package location

import com.google.android.gms.common.api.internal.StatusCallback
import tasks.TaskSource

class TaskStatusCallback(source: TaskSource?) : StatusCallback(ResultHolderCallback(source))
