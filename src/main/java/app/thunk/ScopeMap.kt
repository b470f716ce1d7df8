/*
 * TaskBatch looks each changed state object up in reads and adds the scopes it finds to
 * invalidated.
 */
package app.thunk

/** The state objects each scope read ([reads]: state to scopes); changed scopes gather in [invalidated] for [onChanged]. */
class ScopeMap(val reads: Map<Any?, List<Any?>>, val onChanged: (Any?) -> Unit) {
    val invalidated = ScopeSet()
}
