/*
 * Drives VodUploadPlugin the way Dart would. Each test gets a fresh messenger with the plugin
 * attached, a listener on "vod_upload_events", a temp dir and a 10-byte file "a". Calls usually
 * run initWithSTS, then addVideoFile, then start. Upload outcome events arrive only once the main
 * looper is idled. The retry callbacks that uploadEvents invokes directly show up without idling.
 */
package app.tasks

import android.os.Looper
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Engine
import java.io.File
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
class VodUploadPluginTest {
    private val messenger = DartMessenger()
    private val plugin = VodUploadPlugin().apply { onAttachedToEngine(FlutterPluginBinding(Engine.context, messenger)) }
    /**
     * Listening starts before any call, so the failure event from a first bad call is caught. Each
     * event is a map with an "event" name; failures also carry "code" and "message".
     */
    private val events = Engine.listen(messenger, "vod_upload_events") as List<Map<*, *>>
    private val dir = createTempDirectory().toFile().also { System.setProperty("vod.upload.dir", "$it/out") }
    private val path = File(dir, "a").apply { writeText("0123456789") }.path

    private fun call(method: String, args: Any? = null) = Engine.call(messenger, "vod_upload", method, args)
    /**
     * A 4-byte part size splits the 10-byte file into parts of 4, 4 and 2. That gives the three
     * onProgress events in uploadEvents, the first reporting 4 of 10. The far expiry keeps the
     * token valid.
     */
    private fun sts(expire: String = "2999-01-01T00:00:00Z") = mapOf("stsKeyId" to "i", "stsKeySecret" to "k",
        "stsSecretToken" to "t", "expireTime" to expire, "region" to "cn", "uploadPartSize" to 4L)
    private fun video(path: String) = mapOf("title" to "t", "desc" to "d", "filePath" to path, "cateId" to 1, "userData" to "u")
    private fun queue(vararg files: String, sts: Map<String, Any> = sts()) {
        call("initWithSTS", sts)
        files.forEach { call("addVideoFile", video(it)) }
    }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun start() = call("start").also { idle() }

    @Test fun attachAndDetach() {
        assertEquals(emptyList<Any>(), call("listFiles"))
        plugin.onDetachedFromEngine(FlutterPluginBinding(Engine.context, messenger))
        // After detach the method channel gives the empty reply, while the event channel still
        // answers cancel with a null success.
        assertEquals(listOf(Engine.NOT_IMPLEMENTED, null), listOf(call("listFiles"), Engine.call(messenger, "vod_upload_events", "cancel")))
    }

    @Test fun initWithSts() {
        assertEquals(false, call("initWithSTS", sts() - "region"))
        assertEquals(listOf(mapOf("event" to "onFailure", "code" to "1001", "message" to "initWithSTS接口参数无效")), events)
        queue(path)
        // Initialising again succeeds and drops the file queued just before.
        assertEquals(true, call("initWithSTS", sts()))
        assertEquals(emptyList<Any>(), call("listFiles"))
    }

    @Test fun addVideoFile() {
        queue()
        // A map without "desc" fails with code 1001 and a missing file with 1010; the accepted
        // file sends no event.
        assertEquals(listOf(true, false, false), listOf(video(path), video(path) - "desc", video("$dir/b")).map { call("addVideoFile", it) })
        assertEquals(listOf("1001", "1010"), events.map { it["code"] })
    }

    @Test fun resumeWithStst() {
        assertEquals(false, call("resumeWithSTST", sts() - "stsKeyId"))
        queue(path, sts = sts("2000-01-01T00:00:00Z"))
        start()
        assertEquals(true, call("resumeWithSTST", sts()))
        idle()
        // The expired token fails the upload with SecurityTokenExpired, and the fresh credentials
        // given to resumeWithSTST let it finish.
        assertEquals(listOf("1001", "SecurityTokenExpired", "onFinish"), listOf(events[0]["code"], events[1]["code"], events.last()["event"]))
    }

    @Test fun startStopClear() {
        queue(path)
        call("start")
        assertEquals(true, call("stop"))
        idle()
        // Calling stop before the looper is idled leaves no event at all, so the pending upload
        // sends nothing.
        assertEquals(emptyList<Any>(), events)
        assertEquals(true, start())
        assertEquals("0123456789", File(dir, "out/cn/a").readText())
        call("clearFiles")
        assertEquals(emptyList<Any>(), call("listFiles"))
    }

    @Test fun listFiles() {
        assertEquals(emptyList<Any>(), call("listFiles"))
        queue(path)
        val vodInfo = mapOf("title" to "t", "tags" to "", "desc" to "d", "cateId" to "1", "coverUrl" to "")
        assertEquals(listOf(mapOf("filePath" to path, "endpoint" to "", "bucket" to "", "object" to "", "vodInfo" to vodInfo)), call("listFiles"))
    }

    @Test fun uploadEvents() {
        val gone = File(dir, "b").apply { writeText("x") }
        queue(gone.path, path)
        gone.delete()
        start()
        val progress = List(3) { "onProgress" }
        // The file deleted after queueing fails first, and the queue carries on with the other
        // file.
        assertEquals(listOf("onFailure", "onUploadStarted") + progress + "onFinish", events.map { it["event"] })
        assertEquals(mapOf("event" to "onProgress", "videoId" to path, "uploadedSize" to 4L, "totalSize" to 10L), events[2])
        assertEquals("a", (events[5]["result"] as Map<*, *>)["videoKey"])
        // onRetry carries neither the code nor the message given to the callback.
        plugin.UploadCallback().run { onUploadRetry("c", "m"); onUploadRetryResume() }
        Engine.call(messenger, "vod_upload_events", "cancel")
        plugin.UploadCallback().onUploadRetryResume()
        // The second onRetryResume, sent after cancel, is dropped.
        assertEquals(listOf(mapOf("event" to "onRetry"), mapOf("event" to "onRetryResume")), events.drop(6))
    }

    @Test fun unknownMethod() = assertEquals(Engine.NOT_IMPLEMENTED, call("pause"))
}
