// Stand-in for the Flutter engine's messenger (io.flutter.embedding.engine.dart.DartMessenger), in process: one platform
// handler per channel name; messages from the Dart side reach it, and what the platform sends goes to a Dart-side handler.
package io.flutter.embedding.engine.dart

import engine.Messenger
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler
import io.flutter.plugin.common.BinaryMessenger.BinaryReply
import java.nio.ByteBuffer

class DartMessenger : Messenger {
    private val handlers = HashMap<String, BinaryMessageHandler>()
    private val dartHandlers = HashMap<String, BinaryMessageHandler>()

    override fun setMessageHandler(channel: String, handler: BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Platform to Dart. */
    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        val handler = dartHandlers[channel]
        if (handler == null) callback?.reply(null) else handler.onMessage(message?.rewind() as ByteBuffer?, callback ?: BinaryReply {})
    }

    fun setDartHandler(channel: String, handler: BinaryMessageHandler?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }

    /** Dart to platform: the reply is null when no handler is set on the channel. */
    fun handleMessageFromDart(channel: String, message: ByteBuffer?, reply: BinaryReply) {
        val handler = handlers[channel] ?: return reply.reply(null)
        // An exception from the handler reaches the caller here. The engine's messenger logs it
        // and answers with an empty reply instead.
        handler.onMessage(message?.rewind() as ByteBuffer?, reply)
    }
}
