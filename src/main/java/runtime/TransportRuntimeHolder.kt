/*
 * Keeps the application context for the log transport and builds the transport used for each
 * destination. initialize must run first, or getInstance throws IllegalStateException; newFactory
 * and getTransport do not check this. getTransport refuses an encoding whose name the destination
 * does not list. Each Transport turns every record into bytes through its transformer and collects
 * them, in order, in outbox.
 */
package runtime

import android.content.Context
import destinations.CctDestination
import encoding.PayloadEncoding
import location.TaggedTransformer

/** The log transport runtime: initialized with a Context, it makes the transports of each destination. */
object TransportRuntimeHolder {
    private var context: Context? = null

    fun initialize(context: Context) {
        // Only the application context is stored, so an activity passed in is not held for the
        // life of the process.
        this.context = context.applicationContext
    }

    fun getInstance() = apply { checkNotNull(context) { "Not initialized" } }

    fun newFactory(destination: CctDestination) = Factory(destination)

    class Factory(private val destination: CctDestination) {
        fun getTransport(name: String, encoding: PayloadEncoding, transformer: TaggedTransformer): Transport {
            require(encoding.name in destination.encodings) { "Unsupported encoding ${encoding.name}" }
            return Transport(transformer)
        }
    }

    /** Sends each record as the bytes that [transformer] makes of it; [outbox] is the log server's stand-in. */
    class Transport(private val transformer: TaggedTransformer) {
        val outbox = ArrayList<ByteArray>()

        fun send(record: Any) {
            // The cast throws ClassCastException if the transformer returns anything other than a
            // ByteArray, and nothing is added in that case.
            outbox.add(transformer.apply(record) as ByteArray)
        }
    }
}
