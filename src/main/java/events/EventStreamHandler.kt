/*
 * onListen hands over the sink to emit through; onCancel ends listening.
 */
package events

/** Is told when a listener attaches to an event stream and when it leaves. */
interface EventStreamHandler {
    fun onListen(arguments: Any?, sink: EventEmitter)

    fun onCancel()
}
