// Stand-in for Play services' Task.
package com.google.android.gms.tasks

/**
 * Lacks isComplete, unlike Play services' Task.
 */
abstract class Task<T> {
    abstract val isSuccessful: Boolean
    abstract val isCanceled: Boolean
    abstract val result: T
    abstract val exception: Exception?
    abstract fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T>
}
