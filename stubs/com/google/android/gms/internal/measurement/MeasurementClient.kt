// Stand-in for Play services' measurement client: runs its tasks on the caller's thread.
package com.google.android.gms.internal.measurement

class MeasurementClient {
    var userId: String? = null

    fun a(task: Runnable) = task.run()
}
