/*
 * Prints a whole session instead of asserting. It attaches the plugin next to the other handlers
 * on the same messenger and reads the keyboard state over JSON. It then queues a 3000-byte temp
 * file in 1024-byte parts, three in all, and prints every reply and event.
 */
package examples

import android.os.Looper
import app.dispatch.TaggedDispatcher
import app.platform.channels.PlatformMessageHandler
import app.tasks.VodUploadPlugin
import channels.JsonCodec
import channels.MessageSender
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Engine
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VodUploadExample {
    @Test fun run() {
        val messenger = DartMessenger()
        VodUploadPlugin().onAttachedToEngine(FlutterPluginBinding(Engine.context, messenger))
        // The channel handlers that the embedding registers on the same messenger.
        PlatformMessageHandler(messenger)
        // The cast picks the constructor overload that takes a MessageSender; none of these
        // objects is kept.
        PlatformMessageHandler(messenger as MessageSender)
        TaggedDispatcher(messenger, 0)
        TaggedDispatcher(messenger, 9)
        // flutter/keyboard is called with JsonCodec instead of Engine's default standard codec.
        println("flutter/keyboard getKeyboardState -> " +
            Engine.call(messenger, "flutter/keyboard", "getKeyboardState", null, JsonCodec.INSTANCE))
        // Listening before start means no event is missed.
        val events = Engine.listen(messenger, "vod_upload_events")
        val video = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(3000)); deleteOnExit() }
        fun call(method: String, args: Any? = null) = println("$method -> ${Engine.call(messenger, "vod_upload", method, args)}")
        call("initWithSTS", mapOf("stsKeyId" to "id", "stsKeySecret" to "secret", "stsSecretToken" to "token",
            "expireTime" to "2999-01-01T00:00:00Z", "region" to "cn-shanghai", "uploadPartSize" to 1024L))
        call("addVideoFile", mapOf("title" to "Clip", "desc" to "", "filePath" to video.path, "cateId" to 1, "userData" to ""))
        call("listFiles")
        call("start")
        // Idling lets the posted upload work run, as the tests' idle() does, before the events are
        // printed.
        shadowOf(Looper.getMainLooper()).idle()
        events.forEach { println("event: $it") }
    }
}
