// Stand-in for Flutter's io.flutter.plugin.common.EventChannel: "listen"/"cancel" calls reach the stream handler, and the
// sink sends each event back over the messenger as a success envelope.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    private val codec: MethodCodec = StandardMethodCodec.INSTANCE

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = codec.decodeMethodCall(message!!)
                // Unlike Flutter's channel, a second listen does not cancel the first, and cancel
                // with no active stream still succeeds.
                when (call.method) {
                    "listen" -> h.onListen(call.arguments, EventSink { messenger.send(name, codec.encodeSuccessEnvelope(it), null) })
                    "cancel" -> h.onCancel(call.arguments)
                    else -> return@BinaryMessageHandler reply.reply(null)
                }
                reply.reply(codec.encodeSuccessEnvelope(null))
            }
        })
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)
        fun onCancel(arguments: Any?)
    }

    fun interface EventSink {
        fun success(event: Any?)
    }
}
