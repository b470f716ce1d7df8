/*
 * Decodes a buffer with Flutter's shared StandardMessageCodec, advancing the buffer's read
 * position.
 */
package channels

import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer

/** Decodes binary messages in the standard message form. */
object BufferCodec {
    fun decode(buffer: ByteBuffer): Any? = StandardMessageCodec.INSTANCE.decodeMessage(buffer)
}
