/*
 * Checks DeferredTask, a Runnable whose action is chosen by the integer kind passed with a target,
 * a payload and an argument; its two- and three-argument constructors choose other actions. Each
 * test builds real or test collaborators, runs the task on the calling thread and checks their
 * state afterwards. `run` builds and runs in one step, while `task` passes a new TaskSource as the
 * argument so the test can read the result or exception of its task. Callback output is collected
 * in `got`, which JUnit rebuilds for every test.
 */
package app.tasks

import analytics.AnalyticsWrapper
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.media.*
import android.net.Uri
import android.os.*
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.*
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeyRequestInfo
import billing.*
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult
import com.android.billingclient.api.BillingClient
import com.appsflyer.internal.*
import com.facebook.login.*
import com.google.android.gms.internal.measurement.MeasurementClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.g_2
import com.yy.yyeva.util.EvaJniUtil
import crashlytics.CrashlyticsCore
import crashreport.CrashlyticsController
import datacollection.DataCollectionController
import decoder.HardDecoder
import emoji.EmojiCompatInitializer
import firebaseapp.FirebaseAppInstance
import firebasecore.PluginConfig
import futures.ListenableResult
import futures.ResultCallback
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterError
import loading.InitCallback
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plugin.PluginHolder
import tasks.TaskSource
import testing.Engine
import java.io.File
import java.util.concurrent.*
import kotlin.io.path.createTempDirectory
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class DeferredTaskTest {
    private val got = ArrayList<Any?>()
    private val options = FirebaseAppInstance.Options("k", "a", null)

    /**
     * run() is called straight away on this thread, so every effect that is not handed to an
     * executor or handler is visible on the next line.
     */
    private fun run(target: Any?, payload: Any?, kind: Int, argument: Any?) = DeferredTask(target, payload, kind, argument).run()
    /**
     * The TaskSource is the argument, so the action completes it; the returned task is already
     * finished when the action was synchronous.
     */
    private fun task(target: Any?, payload: Any?, kind: Int) = TaskSource().also { run(target, payload, kind, it) }.task
    private fun bundle(vararg kv: Pair<String, String>) = Bundle().apply { kv.forEach { putString(it.first, it.second) } }

    @Test fun vodEvents() {
        val messenger = DartMessenger()
        val plugin = VodUploadPlugin().apply { onAttachedToEngine(FlutterPluginBinding(Engine.context, messenger)) }
        val events = Engine.listen(messenger, "vod_upload_events")
        // A failure with no payload is sent with an empty code and the argument string as its
        // message.
        run(plugin, null, 0, "boom")
        // The finish event takes videoId and image_url from the result, and bucket and endpoint
        // from the file's target ("e" endpoint, "b" bucket).
        run(plugin, VodUploadResult("v", null, null, "u", null, null), 1, UploadFileInfo("f", null).apply { setTarget("e", "b", "o") })
        // With null result and null file info, every field of the finish event is an empty string.
        run(plugin, null, 1, null)
        fun finish(id: String, url: String, bucket: String, at: String) =
            mapOf("event" to "onFinish", "videoId" to id, "result" to mapOf("image_url" to url, "bucket" to bucket, "endpoint" to at))
        assertEquals(listOf(mapOf("event" to "onFailure", "code" to "", "message" to "boom"), finish("v", "u", "b", "e"), finish("", "", "", "")), events)
    }

    @Test fun appsFlyer() {
        val recorder = AFd1wSDK()
        val error = RuntimeException()
        // The three-argument constructor records the error together with its details string.
        DeferredTask(recorder, error, "details").run()
        val links = AFa1tSDK()
        val uri = Uri.parse("app://x")
        // Kind 20 stores the intent's data URI as the deep link.
        run(links, Engine.context, 20, Intent(null, uri))
        val queue = AFj1rSDK()
        val item = AFi1aSDK { got += 1 }
        // Kind 22 marks the item done and runs the item's own callback before the Runnable
        // argument, which gives 1 then 2.
        run(queue, item, 22, Runnable { got += 2 })
        assertEquals(listOf(listOf(error to "details"), uri, listOf(item), listOf(1, 2)), listOf(recorder.errors, links.deepLink, queue.done, got))
    }

    @Test fun emojiFont() {
        val callback = object : InitCallback {
            override fun onLoaded(font: ByteArray) { got += String(font) }
            override fun onFailed(t: Throwable) { got += t.message }
        }
        // awaitTermination returns true only if the loader shuts down the executor it was given
        // when it finishes.
        fun load() = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()).also {
            run(EmojiCompatInitializer(Engine.context), callback, 10, it)
            assertTrue(it.awaitTermination(5, TimeUnit.SECONDS))
        }
        // With no font provider registered, the failure callback gets the not-available message.
        load()
        val provider = ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "fonts" } }
        shadowOf(Engine.context.packageManager).addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"), provider)
        shadowOf(Engine.context.contentResolver).registerInputStream(Uri.parse("content://fonts/emojicompat-emoji-font"), "font".byteInputStream())
        // Once a provider answers the action and its font URI gives a stream, the success callback
        // gets the stream's bytes.
        load()
        assertEquals(listOf("EmojiCompat font provider not available on this device.", "font"), got)
    }

    @Test fun pluginEvent() {
        // With no listener, kind 2 does nothing; with one, the payload is the name, the argument
        // is the data and the extra is null.
        run(PluginHolder(), "none", 2, null)
        run(PluginHolder { name, data, extra -> got.addAll(listOf(name, data, extra)) }, "tap", 2, 5)
        assertEquals(listOf("tap", 5, null), got)
    }

    @Test fun firebaseCore() {
        val app = FirebaseAppInstance("[DEFAULT]", options)
        FlutterFirebasePluginRegistry.plugins["crash"] = { mapOf("app" to it.name) }
        // Kind 7 builds the config from the app: name, an options map keeping a null projectId,
        // enabled true, and one constants entry per registered plugin, worked out from the app.
        val config = task(null, app, 7).result as PluginConfig
        assertEquals(listOf("[DEFAULT]", mapOf("apiKey" to "k", "appId" to "a", "projectId" to null), true, mapOf("crash" to mapOf("app" to "[DEFAULT]"))),
            listOf(config.name, config.source, config.enabled, config.constants))
        app.delete()
        // Once the app is deleted, the same call fails its task with IllegalStateException.
        assertTrue(task(null, app, 7).exception is IllegalStateException)
    }

    @Test fun crashlyticsCollection() {
        FirebaseAppInstance("[DEFAULT]", options, false)
        // Clearing the explicit setting makes collection fall back to the app's own flag, which is
        // false here.
        DataCollectionController.setCollectionEnabled(null)
        val core = CrashlyticsCore()
        fun enabled(on: Boolean) = mapOf("isCrashlyticsCollectionEnabled" to on)
        fun read(app: FirebaseAppInstance?) = TaskSource().also { run(core, it, 8, app) }.task
        assertEquals(enabled(false), read(FirebaseAppInstance.getInstance()).result)
        // Kind 9 with no "enabled" entry fails its task with NullPointerException.
        assertTrue(task(core, mutableMapOf<String?, Any?>(), 9).exception is NullPointerException)
        assertEquals(enabled(true), task(core, mutableMapOf<String?, Any?>("enabled" to true), 9).result)
        // Turning collection on with kind 9 is what kind 8 then reads back.
        assertEquals(enabled(true), read(FirebaseAppInstance.getInstance()).result)
        assertEquals(enabled(false), task(core, mutableMapOf<String?, Any?>("enabled" to false), 9).result)
        // An app other than the default one gives an empty map, and a null app fails with
        // NullPointerException.
        assertEquals(emptyMap<String, Any>(), read(FirebaseAppInstance("other", options)).result)
        assertTrue(read(null).exception is NullPointerException)
    }

    @Test fun fragmentTransitions() {
        val operation = d_2.Operation()
        val effect = d_2(d_2.Info(operation)).also { operation.effects += it }
        val child = View(Engine.context)
        // The child is removed while a view transition is running; kind 11 ends that transition,
        // which detaches the child and completes the operation.
        run(FrameLayout(Engine.context).apply { addView(child); startViewTransition(child); removeView(child) }, child, 11, effect)
        run(y0_2(Fragment()), y0_2(Fragment()), 12, k_2(true))
        val screen = Robolectric.buildActivity(Activity::class.java).create()
        val placed = View(Engine.context)
        // No title and not fitting system windows means the content starts at the window origin,
        // so the margins alone decide where the view sits.
        screen.get().apply { requestWindowFeature(Window.FEATURE_NO_TITLE); window.setDecorFitsSystemWindows(false) }
            .setContentView(FrameLayout(Engine.context).apply { addView(placed, FrameLayout.LayoutParams(30, 20).apply { setMargins(5, 7, 0, 0) }) })
        screen.start().resume().visible()
        val rect = Rect()
        // Kind 13 fills the rect with the view's on-screen bounds: margins 5,7 and a size of 30x20
        // give Rect(5, 7, 35, 27).
        run(null, placed, 13, rect)
        assertEquals(listOf(true, null, Rect(5, 7, 35, 27)), listOf(operation.isComplete, child.parent, rect))
    }

    @Test fun billingQueries() {
        val client = BillingClient().apply { purchases["subs"] = listOf("s"); purchases["inapp"] = listOf("i") }
        val basic = ProxyInstaller(client)
        val advanced = AdvancedProxyInstaller(client)
        // The installer is reached through a Ref wrapper; kind 3 with V5_V7 asks for subscription
        // history and stores a "V5_V7.1" key in the "billing" preferences.
        run(Ref.ObjectRef<Any>().apply { element = basic }, BillingClientVersion.V5_V7, 3, Engine.context)
        // Kind 5 asks the advanced installer for in-app history and then runs the callback once.
        run(advanced, ProductType.INAPP, 5, Runnable { got += 5 })
        assertEquals(mapOf(ProductType.SUBS to listOf("s")), basic.history)
        assertEquals(mapOf(ProductType.INAPP to listOf("i")), advanced.history)
        assertEquals(listOf(5), got)
        assertTrue(Engine.context.getSharedPreferences("billing", 0).contains("V5_V7.1"))
        run(basic, null, 4, null) // throws, so the crash shield turns ProxyInstaller off
        run(basic, ProductType.INAPP, 4, Runnable { got += 4 })
        // After the failure, basic has no in-app entry, so the later kind-4 query did not add to
        // its history.
        assertEquals(listOf(ProductType.SUBS), basic.history.keys.toList())
    }

    @Test fun analyticsUserId() {
        val client = MeasurementClient()
        // Kind 6 passes the user id through to the measurement client and completes the task
        // successfully.
        assertTrue(task(AnalyticsWrapper(FirebaseAnalytics(client)), "user", 6).isSuccessful)
        assertEquals("user", client.userId)
    }

    @Test fun futures() {
        val callback = object : ResultCallback {
            override fun onSuccess(result: Any?) { got += result }
            override fun onFailure(t: Throwable) { got += t }
        }
        val boom = Exception("boom")
        val cancelled = ListenableResult().apply { cancel(true) }
        for (future in listOf(ListenableResult().apply { set(1) }, ListenableResult().apply { setException(boom) }, cancelled))
            // Kind 14 passes each future's outcome to the callback: the value, the exception, or a
            // CancellationException for the cancelled future.
            run(future, ListenableResult(), 14, callback)
        // The CancellationException is taken out at index 2 so the rest of the list can be
        // compared by value.
        assertTrue(got.removeAt(2) is CancellationException)
        val (out, failed) = ListenableResult() to ListenableResult()
        // Kind 15 runs the Runnable and then completes the target future with the argument, so out
        // ends with 2.
        run(out, Runnable { got += 0 }, 15, 2)
        // A Runnable that throws fails the target future with that exception.
        run(failed, Runnable { throw boom }, 15, 2)
        // A future that is already cancelled is left alone and its Runnable is not run, so 3 never
        // shows up.
        run(cancelled, Runnable { got += 3 }, 15, 2)
        // got is [1, boom, 0]; adding out's 2 and failed's exception gives the expected list.
        assertEquals(listOf(1, boom, 0, 2, boom), got + out.get() + failed.handle { _, t -> t }.get())
    }

    @Test fun mediaEvents() {
        val drm = object : DrmSessionEventListener {
            override fun onDrmKeysLoaded(windowIndex: Int, info: KeyRequestInfo?) { got += info }
            override fun onDrmSessionManagerError(windowIndex: Int, error: Exception?) { got += error }
        }
        val audio = object : AudioRendererEventListener {
            override fun onAudioInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?) { got.addAll(listOf(format, evaluation)) }
        }
        val (info, error, format, evaluation) = listOf(KeyRequestInfo(), Exception(), Format(), DecoderReuseEvaluation())
        // Kind 19 sends keys-loaded, kind 18 a session error and kind 16 an audio format change
        // with its evaluation, in that order.
        run(DrmSessionEventListener.EventDispatcher(0), drm, 19, info)
        run(DrmSessionEventListener.EventDispatcher(0), drm, 18, error)
        run(AudioRendererEventListener.EventDispatcher(audio), format, 16, evaluation)
        val track = AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024, AudioTrack.MODE_STREAM)
        val listeners = ListenerSet<Any>().apply { add(AudioTrackAudioOutput.Listener { got += "released" }) }
        // Kind 17 releases the track and posts the listener notice to the main-looper handler, so
        // "released" only shows up after idle.
        run(track, Handler(Looper.getMainLooper()), 17, listeners)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(info, error, format, evaluation, "released"), got)
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.state)
    }

    @Test fun facebookLogin() {
        val native = NativeAppLoginMethodHandler()
        val tab = CustomTabLoginMethodHandler()
        val request = LoginClient.Request()
        // Kind 24 uses the native handler and kind 23 the custom-tab handler; a "code" entry
        // becomes the token "token:"+code.
        run(native, request, 24, bundle("code" to "c"))
        run(tab, request, 23, bundle("code" to "d"))
        assertEquals(listOf("token:c", "token:d"), listOf(native.token, tab.token))
        run(native, request, 24, bundle("error_code" to "190", "error_type" to "OAuthException", "error_message" to "expired"))
        // An error bundle is reported as type, message and code joined by spaces.
        assertEquals("OAuthException expired 190", native.error)
        run(native, request, 24, Bundle())
        run(tab, request, 23, null)
        // An empty bundle and a null bundle both give the same missing-code error.
        assertEquals(List(2) { "No code in the login result" }, listOf(native.error, tab.error))
    }

    @Test fun decoderRelease() {
        val player = HardDecoder.Player(3).apply { pendingFrames += 1L; frameIndex = 4; listener = HardDecoder.Listener { got += 1 } }
        val decoder = HardDecoder(player).apply { pendingRestart = true; frameCounter.value.startTime = 9 }
        run(decoder, null, 26, null)
        // Release empties the pending frames, sets frameIndex to -1 and the start time to 0, calls
        // the listener once, and because a restart was pending, leaves the decoder running.
        assertEquals(listOf("released", 0, -1, 0L, 1, true, listOf(1)), listOf(EvaJniUtil.a.state[3], player.pendingFrames.size,
            player.frameIndex, decoder.frameCounter.value.startTime, decoder.state, decoder.isRunning, got))
        val plain = HardDecoder(HardDecoder.Player(4)).apply { isRunning = true }
        run(plain, null, 26, null)
        // With no pending restart, release stops the decoder and clears active.
        assertEquals(listOf(false, false), listOf(plain.isRunning, plain.active))
    }

    @Test fun messagingIntent() {
        val service = g_2()
        // Kind 25 with a new-token intent stores the token extra and completes the task
        // successfully.
        assertTrue(task(service, Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t"), 25).isSuccessful)
        assertEquals("t", service.token)
    }

    @Test fun flutterNonFatal() {
        val dir = createTempDirectory().toFile()
        val controller = CrashlyticsController(dir)
        val manager = controller.reportManager
        val write = DeferredTask(controller, FlutterError("bad"))
        // Before a session id exists, nothing is written.
        write.run()
        manager.sessionId = "s1"
        manager.session = CrashlyticsController.Session().apply { active.set(true) }
        // While a session is marked active, the write still leaves the directory empty.
        write.run()
        assertEquals(0, dir.list()!!.size)
        manager.session = null
        // With a session id set and no active session, the event is written to "s1/events",
        // recording its type, the calling thread's name and the error text.
        write.run()
        val event = JSONObject(File(dir, "s1/events").readText())
        assertEquals(listOf("error", Thread.currentThread().name), listOf(event["type"], event["thread"]))
        assertTrue(event.getString("error").contains("bad"))
    }
}
