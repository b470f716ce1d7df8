/*
 * Declares a handler that takes a raw message buffer and answers through a Reply.
 */
package channels

import engine.Reply
import java.nio.ByteBuffer

interface BinaryHandler {
    fun handleBuffer(buffer: ByteBuffer, reply: Reply)
}
