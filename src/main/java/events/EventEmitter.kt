/*
 * Single-method contract; the event may be null or of any type.
 */
package events

/** Sends events to a stream's listener. */
interface EventEmitter {
    fun emit(event: Any?)
}
