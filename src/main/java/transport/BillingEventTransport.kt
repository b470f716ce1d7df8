/*
 * Forwards billing log records to an optional Transport. A record is dropped without error while
 * disabled is true, and also while no transport has been set.
 */
package transport

import com.google.android.gms.internal.play_billing.r1_2
import runtime.TransportRuntimeHolder

/** Sends billing log records over the log transport; sends nothing when disabled. */
class BillingEventTransport {
    var transport: TransportRuntimeHolder.Transport? = null
    var disabled = false

    fun log(record: r1_2) {
        // The safe call skips the send when transport is null, so records logged before a
        // transport is assigned are not kept.
        if (!disabled) transport?.send(record)
    }
}
