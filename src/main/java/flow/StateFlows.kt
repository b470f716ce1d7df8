/*
 * Factory that wraps an initial value, null allowed, in a MutableState.
 */
package flow

object StateFlows {
    fun create(initial: Any?) = MutableState(initial)
}
