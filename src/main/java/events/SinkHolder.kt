/*
 * Mutable holder for an event sink, null until one is assigned.
 */
package events

class SinkHolder {
    @JvmField var sink: EventEmitter? = null
}
