/*
 * Checks that PlatformMessageHandler, built through many constructor overloads (mostly an integer
 * selector plus a target), turns into a method-channel handler, an executor or collection
 * supplier, a provider, a builder or a listener adapter. Each test builds one handler and then
 * checks what can be observed: a reply sent over a channel and decoded with the JSON codec, or
 * state changed on the object it wraps. All channel traffic goes through the one DartMessenger
 * `m`, and the platform tests share a single FragmentActivity. A handler must be registered on its
 * channel before `call` reaches it, which is why `p` forces the lazy `ctl` first.
 */
package app.platform.channels

import android.app.*
import android.content.*
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.*
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.F_2
import androidx.collection.k_2
import androidx.fragment.app.FragmentActivity
import channels.*
import com.android.billingclient.api.j
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.internal.location.LocationServiceHost
import common.*
import common.InputEvent
import di.Dependency
import embedding.HostFragment
import engine.ValueHolder
import events.SinkHolder
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.*
import io.flutter.plugin.editing.g_2
import io.flutter.plugin.platform.l_2
import layout.Coordinates
import location.LocationClient
import menu.MenuModel
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.util.ReflectionHelpers
import plugin.PlatformController
import pointer.PointerNode
import sdk.SdkState
import service.DefaultService
import tasks.TaskSource
import testing.Engine
import threads.NamedThreadFactory
import vectors.ItemVector
import java.io.*
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.*
import java.util.zip.*

@RunWith(RobolectricTestRunner::class)
class PlatformMessageHandlerTest {
    // JUnit 4 makes a new instance of the test class for every test, so each test gets its own
    // messenger and activity and no handlers leak between tests.
    private val m = DartMessenger()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // Encodes the call with the JSON codec, sends it through the messenger and returns the decoded
    // reply, or one of the Engine sentinels (NO_REPLY, NOT_IMPLEMENTED) that the tests compare by
    // identity.
    private fun call(channel: String, method: String, args: Any? = null) = Engine.call(m, channel, method, args, JsonCodec.INSTANCE)
    private val decor get() = activity.window.decorView
    // An error reply comes back as a FlutterException, so this returns the message text the
    // handler sent.
    private fun err(f: () -> Any?) = assertThrows(FlutterException::class.java) { f() }.message
    private val none = Engine.NOT_IMPLEMENTED

    @Test fun spellCheckAndKeyboard() {
        val h = PlatformMessageHandler(m)
        fun check(method: String) = call("flutter/spellcheck", method, listOf("en", "hi"))
        // With no target set the handler never answers, so the caller sees the NO_REPLY sentinel
        // and not an error.
        assertSame(Engine.NO_REPLY, check("SpellCheck.initiateSpellCheck"))
        // The target gets the first and second list elements and the result object, so whatever it
        // sends back becomes the channel reply, here "en:hi".
        h.target = { l: String, t: String, r: MethodResult -> r.success("$l:$t") }
        assertEquals("en:hi", check("SpellCheck.initiateSpellCheck"))
        // A one-element list fails when element 1 is read, and the bounds message reaches the
        // caller as the error text.
        assertEquals("Index 1 out of range [0..1)", err { call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", listOf("en")) })
        assertSame(none, check("x"))
        // Through the MessageSender overload, a map target is sent back as a JSON object whose
        // keys are turned into strings: {1=2} becomes {"1":2}.
        PlatformMessageHandler(m as MessageSender).target = mapOf(1 to 2)
        assertEquals("""{"1":2}""", call("flutter/keyboard", "getKeyboardState").toString())
    }

    @Test fun poolAndPresets() {
        // The factory names its threads from the prefix plus a counter that starts at 1, so the
        // first task submitted runs on "io-1".
        val pool = PlatformMessageHandler(NamedThreadFactory("io")).get() as ThreadPoolExecutor
        assertEquals("io-1", pool.submit<String> { Thread.currentThread().name }.get())
        // Selector 15 supplies an ItemVector whose backing array starts with 16 slots.
        assertEquals(16, (PlatformMessageHandler(15).get() as ItemVector).content.size)
        // Selector 17 supplies an Executor that really runs the task, so the FutureTask finishes
        // with 3.
        assertEquals(3, FutureTask { 3 }.also { (PlatformMessageHandler(17).get() as Executor).execute(it) }.get())
        assertTrue(PlatformMessageHandler(20).get() is LinkedHashSet<*>)
        SdkState.initialize(activity)
        // Selector 0 only works after SdkState.initialize, and it returns the activity's shared
        // preferences under that name, the same instance the activity hands out.
        assertSame(activity.getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", 0), PlatformMessageHandler(0).get())
    }

    @Test fun provider() {
        val dep = Dependency()
        // The inner selector-0 handler supplies `dep`, and the outer selector-5 handler builds a
        // DefaultService around it.
        val p = PlatformMessageHandler(5, PlatformMessageHandler(0, dep))
        assertSame(dep, (p.get() as DefaultService).dependency)
        // Each get builds a new service, so two calls never return the same object.
        assertNotSame(p.get(), p.get())
        assertEquals("x", PlatformMessageHandler.wrap("x").get())
        // wrap rejects null right away, not later at get.
        assertThrows(NullPointerException::class.java) { PlatformMessageHandler.wrap(null) }
    }

    @Test fun contentInfo() {
        val b = PlatformMessageHandler(ClipData.newPlainText("l", "t"), ContentInfo.SOURCE_INPUT_METHOD)
        val extras = Bundle()
        b.setFlags(1); b.setUri(Uri.parse("u:a")); b.setExtras(extras)
        val info = b.build().holder.value as ContentInfo
        // ContentInfo.SOURCE_INPUT_METHOD is 2, and flags, link URI and the same Bundle object all
        // come through build unchanged.
        assertEquals(listOf(2, 1, "u:a", extras), listOf(info.source, info.flags, info.linkUri.toString(), info.extras))
    }

    @Test fun locationTask() {
        // Wires an outer TaskSource to an inner task that is already complete; the outer task must
        // then carry the same result or the same exception object.
        fun pass(set: TaskSource.() -> Unit) = TaskSource().also { PlatformMessageHandler(0, it).then(TaskSource().apply(set).task) }.task
        val loc = Location(""); val e = Exception()
        assertSame(loc, pass { setResult(loc) }.result)
        assertSame(e, pass { setException(e) }.exception)
    }

    @Test fun removeGeofences() {
        val host = LocationServiceHost()
        // Both ids get a PendingIntent with the same request code, so only the map key tells them
        // apart.
        for (id in "ab") host.geofences["$id"] = PendingIntent.getBroadcast(activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val src = TaskSource()
        fun remove(ids: List<String>) = PlatformMessageHandler(0, ids).accept(LocationClient(host), src)
        // Removing "a" must leave "b" in place and complete the task successfully.
        remove(listOf("a"))
        assertEquals(setOf("b"), host.geofences.keys)
        assertTrue(src.task.isSuccessful)
        // An empty id list is rejected at once with IllegalArgumentException, before anything is
        // removed.
        assertThrows(IllegalArgumentException::class.java) { remove(listOf()) }
    }

    @Test fun menuPresenter() {
        val calls = ArrayList<String>()
        val f = F_2(); f.l = activity.window
        // The dynamic proxy records each callback's name and first argument and answers true to
        // every call, so the handler sees the menu as accepted.
        f.l.callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, a ->
            calls += "${m.name} ${a[0]}"; true
        } as Window.Callback
        val p = PlatformMessageHandler(0, f); val menu = MenuModel(RoboMenu())
        p.onMenuChanged(menu, true)
        assertTrue(p.onMenuOpened(menu))
        // A menu change with the closing flag set sends onPanelClosed before onMenuOpened, both
        // for the same feature number.
        assertEquals(listOf("onPanelClosed 108", "onMenuOpened 108"), calls)
    }

    @Test fun holderSwap() {
        val (old, new) = listOf("a", "b").map { ListenerHolder(it, { it.run() }, "t") }
        val p = PlatformMessageHandler(0, old)
        // Setting the same holder twice must leave exactly one registration.
        p.setHolder(new); p.setHolder(new)
        assertSame(new, p.getHolder())
        val got = ArrayList<String>()
        listOf(old, new).forEach { it.notifyListener { got += it } }
        // After the swap only the new holder still delivers; notifying the old one reaches nobody.
        assertEquals(listOf("b"), got)
    }

    @Test fun pairAndJoin() {
        // combine passes only its second argument through the Mapper: ("a", "b") gives "m"+"b" =
        // "mb".
        assertEquals("mb", PlatformMessageHandler(0, Mapper { "m$it" }).combine("a", "b"))
        val sb = StringBuilder()
        val p = PlatformMessageHandler(0, TextJoiner(", "))
        // Entries are written as key=value with the separator between them; the second call gets
        // an empty iterator and must add nothing, not even a separator.
        p.appendEntries(sb, mapOf("a" to 1, "b" to 2).entries.iterator()); p.appendEntries(sb, listOf<Any>().iterator())
        assertEquals("a=1, b=2", sb.toString())
    }

    @Test fun pointerNodes() {
        val parent = PlatformMessageHandler(15); val v = parent.target as ItemVector
        val ev = InputEvent()
        fun dispatch() = parent.dispatchAll(k_2(), Coordinates(), ev, true)
        // With an empty vector, nothing handles the event, so dispatch reports false.
        assertFalse(dispatch())
        // Owner flags true, true, false and second arguments 1, 0, 1; only nodes with a non-zero
        // second argument get the event, which gives event counts 1, 0, 1.
        val nodes = listOf(true to 1, true to 0, false to 1).map { PointerNode(PointerNode.Owner(it.first), it.second) }
        // Copies the nodes straight into the backing array and sets size by hand, so the vector
        // holds exactly three live children.
        nodes.toTypedArray().copyInto(v.content); v.size = 3
        assertTrue(dispatch())
        assertEquals(listOf(1, 0, 1), nodes.map { it.events.size })
        // removeFinished and then updateChildren shrink the live part of the vector to the first
        // node only, and the third node ends with no pointer ids.
        parent.removeFinished(ev)
        parent.updateChildren()
        assertEquals(nodes.take(1), v.content.take(v.size))
        assertEquals(0, nodes[2].ids.count)
    }

    @Test fun binaryMessage() {
        val p = PlatformMessageHandler(0, null)
        // A buffer that starts with 0 is taken without calling the reply callback, which would
        // fail the test.
        p.handleBuffer(ByteBuffer.wrap(byteArrayOf(0))) { fail() }
        // Any other leading byte, here 99, is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { p.handleBuffer(ByteBuffer.wrap(byteArrayOf(99))) { fail() } }
    }

    @Test fun lottie() {
        val dir = File(activity.cacheDir, "l")
        val p = PlatformMessageHandler(0, SharedHandler(0, dir))
        val json = """{"v":"5"}"""
        // With cache key "k", the URL "h/a.json?q" is saved as "h_a_json_q.json": '/', '.' and '?'
        // each become '_' and ".json" is added.
        assertEquals(json, p.loadComposition(activity, "h/a.json?q", json.byteInputStream(), null, "k").a.toString())
        assertEquals("h_a_json_q.json", dir.list()!!.single())
        // `use` closes the wrapping stream, which writes the gzip or zip trailer before the bytes
        // are read back.
        fun packed(text: String, wrap: (OutputStream) -> OutputStream) =
            ByteArrayOutputStream().also { wrap(it).use { z -> z.write(text.toByteArray()) } }.toByteArray().inputStream()
        // A ".tgs" name is read as gzip; a null cache key means nothing is written to the
        // directory.
        assertEquals("""{"v":"6"}""", p.loadComposition(activity, "b.tgs", packed("""{"v":"6"}""", ::GZIPOutputStream), null, null).a.toString())
        val zip = packed("""{"v":"7"}""") { ZipOutputStream(it).apply { putNextEntry(ZipEntry("a.json")) } }
        // The zip MIME type makes the loader unpack the entry and cache the data as "c.zip".
        assertEquals("""{"v":"7"}""", p.loadComposition(activity, "c", zip, "application/zip", "k").a.toString())
        assertEquals(setOf("h_a_json_q.json", "c.zip"), dir.list()!!.toSet())
    }

    @Test fun sinkHolder() {
        val h = SinkHolder(); val p = PlatformMessageHandler(0, h)
        val sink = object : EventEmitter { override fun emit(event: Any?) = Unit }
        // onListen stores the sink in the holder and onCancel sets it back to null.
        p.onListen(null, sink); assertSame(sink, h.sink)
        p.onCancel(); assertNull(h.sink)
    }

    private val ctl by lazy {
        // Setting the automatic back-handling flag in the fragment arguments gives the controller
        // a back callback that setFrameworkHandlesBack can enable later.
        val ctl = PlatformController(activity, HostFragment(Bundle().apply { putBoolean("should_automatically_handle_on_back_pressed", true) }))
        NamedChannel(m, "flutter/platform", JsonCodec.INSTANCE, null).setHandler(PlatformMessageHandler(8, j(null).apply { c = l_2(ctl) }))
        ctl
    }
    // `ctl.let` forces the lazy setup, so the "flutter/platform" handler is registered before the
    // call is sent.
    private fun p(method: String, args: Any? = null) = ctl.let { call("flutter/platform", method, args) }

    @Test fun platformDevice() {
        p("SystemSound.play", "SystemSoundType.click")
        p("HapticFeedback.vibrate", "HapticFeedbackType.heavyImpact")
        assertEquals(6, shadowOf(decor).lastHapticFeedbackPerformed())
        // An unknown sound type gives an error reply, not a silent no-op.
        err { p("SystemSound.play", "x") }
        p("Share.invoke", "hi")
        val chooser = shadowOf(activity).nextStartedActivity
        // Share opens a chooser, and the text sits in the intent the chooser wraps, not on the
        // chooser itself.
        assertEquals("hi", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        p("SystemNavigator.pop")
        // Popping the navigator finishes the host activity.
        assertTrue(activity.isFinishing)
        assertSame(none, p("x"))
    }

    @Test fun platformChrome() {
        p("SystemChrome.setPreferredOrientations", listOf("DeviceOrientation.landscapeLeft"))
        assertEquals(0, activity.requestedOrientation)
        // An orientation name that is not recognised gives an error reply.
        err { p("SystemChrome.setPreferredOrientations", listOf("up")) }
        p("SystemChrome.setApplicationSwitcherDescription", mapOf("primaryColor" to 0x123456, "label" to "L"))
        val td = ReflectionHelpers.getField<ActivityManager.TaskDescription>(activity, "mTaskDescription")
        // The colour gets full alpha added: 0x123456 is stored as 0xff123456.
        assertEquals(listOf("L", 0xff123456.toInt()), listOf(td.label, td.primaryColor))
        p("SystemChrome.setEnabledSystemUIOverlays", listOf("SystemUiOverlay.top"))
        assertEquals(1538, decor.systemUiVisibility)
        p("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersive")
        assertEquals(3846, decor.systemUiVisibility)
        // After the flags are cleared, restore applies the last requested mode again, so the value
        // is back to the immersive result.
        decor.systemUiVisibility = 0; p("SystemChrome.restoreSystemUIOverlays")
        assertEquals(3846, decor.systemUiVisibility)
        p("SystemChrome.setSystemUIChangeListener"); decor.dispatchSystemUiVisibilityChanged(4)
        assertFalse(ctl.overlaysVisible)
        // The navigation bar colour is applied as given, alpha byte included.
        p("SystemChrome.setSystemUIOverlayStyle", mapOf("systemNavigationBarColor" to 0x7f00ff00))
        assertEquals(0x7f00ff00, activity.window.navigationBarColor)
        // The light-navigation flag is set first to check that a status-bar change leaves other
        // flags alone.
        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        p("SystemChrome.setSystemUIOverlayStyle", mapOf("statusBarIconBrightness" to "Brightness.dark"))
        // Dark status icons add LIGHT_STATUS_BAR and keep the light-navigation flag.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, decor.systemUiVisibility)
        p("SystemChrome.setSystemUIOverlayStyle", mapOf("systemNavigationBarIconBrightness" to "Brightness.light"))
        // Light navigation icons remove LIGHT_NAVIGATION_BAR and leave the status flag.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.systemUiVisibility)
        p("SystemNavigator.setFrameworkHandlesBack", true)
        assertTrue((ctl.delegate as HostFragment).backCallback.enabled)
    }

    @Test fun platformClipboard() {
        p("Clipboard.setData", mapOf("text" to "hi"))
        // getData for text/plain returns the stored text as a {"text":...} map.
        assertEquals("""{"text":"hi"}""", p("Clipboard.getData", "text/plain").toString())
        // hasStrings wraps its boolean in a {"value":...} map.
        assertEquals("""{"value":true}""", p("Clipboard.hasStrings").toString())
        assertEquals("No such clipboard content format: x", err { p("Clipboard.getData", "x") })
        // A setData map with no "text" entry fails, and the reply carries a "JSON error: "
        // message.
        assertTrue(err { p("Clipboard.setData", mapOf("t" to 1)) }!!.startsWith("JSON error: "))
    }

    @Test fun scribe() {
        val s = g_2(0).apply { b = activity.getSystemService(InputMethodManager::class.java); c = View(activity) }
        NamedChannel(m, "flutter/scribe", JsonCodec.INSTANCE, null).setHandler(PlatformMessageHandler(0, ValueHolder(s)))
        fun scribe(method: String) = call("flutter/scribe", "Scribe.$method")
        // Under this environment both availability checks answer false, and starting handwriting
        // replies null.
        assertEquals(listOf(false, false, null), listOf("isFeatureAvailable", "isStylusHandwritingAvailable", "startStylusHandwriting").map(::scribe))
        // Starting handwriting passes the helper's view to the input method manager.
        assertEquals(listOf(s.c), shadowOf(s.b as InputMethodManager).stylusHandwritingViews)
        assertSame(none, scribe("x"))
    }
}
