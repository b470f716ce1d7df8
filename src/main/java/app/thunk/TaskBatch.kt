/*
 * Moves recorded state changes into the invalidated sets of every ScopeMap whose reads list them,
 * all under one lock.
 */
package app.thunk

import vectors.ItemVector

/** State objects changed since the last pass; [processChanges] marks the scopes that read them in every [ScopeMap]. */
class TaskBatch(val scopeMaps: ItemVector) {
    val lock = Any()
    var isNotifying = false
    val changes = ArrayList<Any?>()

    /** True when it marked at least one scope; the changes are consumed. */
    fun processChanges(): Boolean = synchronized(lock) {
        var moved = false
        for (changed in changes) for (i in 0 until scopeMaps.size) {
            val map = scopeMaps.content[i] as ScopeMap
            // Every scope is added, but moved turns true only for a scope that was not already
            // marked.
            map.reads[changed]?.forEach { moved = map.invalidated.add(it) or moved }
        }
        changes.clear()
        moved
    }
}
