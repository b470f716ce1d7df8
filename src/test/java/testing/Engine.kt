/*
 * Plays Dart's side of the channels. call encodes a method call, hands it to the messenger as if
 * it came from Dart, and decodes the reply captured during that call. listen installs a Dart-side
 * handler that decodes each event into a list, then sends "listen".
 */
package testing

import android.app.Application
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.robolectric.RuntimeEnvironment

/** The engine's side of the channels in tests: sends method calls as Dart would and collects events. */
object Engine {
    /**
     * Because this is a getter, each access reads the current test's application.
     */
    val context: Application get() = RuntimeEnvironment.getApplication()

    /** Marks a reply of notImplemented (the engine's empty reply). */
    val NOT_IMPLEMENTED = Any()

    /** Marks that no reply came. */
    val NO_REPLY = Any()

    /** The decoded success value, or [NO_REPLY]; an error envelope throws FlutterException. */
    fun call(messenger: DartMessenger, channel: String, method: String, args: Any? = null,
             codec: MethodCodec = StandardMethodCodec.INSTANCE): Any? {
        // Stays NO_REPLY unless the handler replies before handleMessageFromDart returns.
        var answer: Any? = NO_REPLY
        messenger.handleMessageFromDart(channel, codec.encodeMethodCall(MethodCall(method, args))) { answer = it ?: NOT_IMPLEMENTED }
        return if (answer is java.nio.ByteBuffer) codec.decodeEnvelope(answer as java.nio.ByteBuffer) else answer
    }

    /** Listens on an event channel; the list receives each event as it is sent. */
    fun listen(messenger: DartMessenger, channel: String, codec: MethodCodec = StandardMethodCodec.INSTANCE): List<Any?> {
        val events = ArrayList<Any?>()
        // An event that arrives as null is recorded as null.
        messenger.setDartHandler(channel) { message, _ -> events.add(message?.let { codec.decodeEnvelope(it) }) }
        // The handler is set first, so events sent during the listen call itself are kept.
        call(messenger, channel, "listen", null, codec)
        return events
    }
}
