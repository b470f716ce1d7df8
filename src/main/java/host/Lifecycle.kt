/*
 * Observers receive each event in the order they were added; one added twice runs twice.
 */
package host

/** A host's lifecycle: [addObserver] adds an observer, [dispatch] sends an event to every observer. */
class Lifecycle {
    private val observers = ArrayList<(String) -> Unit>()
    fun addObserver(observer: (String) -> Unit) { observers += observer }
    fun dispatch(event: String) = observers.forEach { it(event) }
}
