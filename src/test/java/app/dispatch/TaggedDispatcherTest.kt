/*
 * Robolectric tests for TaggedDispatcher. Each test builds one with an int tag, a particular
 * argument shape, or both, then checks the single role that choice gives it. Channel tests share
 * one DartMessenger. call registers an optional handler and goes through Engine.call. send hands
 * the encoded call straight to the messenger and keeps the raw reply buffer, so a delayed or error
 * reply can be decoded afterwards.
 */
package app.dispatch

import android.app.*
import android.content.*
import android.content.pm.*
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.os.RemoteException
import android.view.*
import android.view.ViewGroup.MarginLayoutParams
import android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo
import android.widget.*
import androidx.appcompat.app.*
import animation.*
import auth.ResultMap
import cache.MemoryCache
import channel.MethodChannel
import channel.MethodHandler
import com.android.billingclient.api.j
import com.facebook.AccessToken
import com.google.android.gms.common.api.*
import com.google.android.gms.common.internal.ICancelToken
import com.google.android.gms.internal.location.LocationServiceHost
import com.google.android.material.navigation.NavigationView
import drawscope.DrawParams
import inject.Provider
import inputcontent.ContentInfo
import insets.ViewInsets
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.*
import keyframe.Keyframe
import lifecycle.*
import location.*
import menu.MenuModel
import model.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import plugin.PluginState
import processtext.ProcessTextHandler
import social.*
import stage.*
import unit.Density
import tasks.*
import testing.Engine
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

/**
 * The Robolectric runner supplies Android framework classes, so views, activities, the package
 * manager and the main looper work on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class TaggedDispatcherTest {
    private val ctx = Engine.context
    /**
     * One messenger for the whole test instance; handlers registered through MethodChannel on it
     * answer both call and send.
     */
    private val messenger = DartMessenger()
    private val codec = StandardMethodCodec.INSTANCE

    /**
     * When handler is given, it is installed on channel before sending; the value returned is
     * whatever Engine.call reports for the reply.
     */
    private fun call(method: String, args: Any? = null, channel: String = "test", handler: MethodHandler? = null): Any? {
        handler?.let { MethodChannel(messenger, channel, codec, null).setHandler(it) }
        return Engine.call(messenger, channel, method, args)
    }

    /**
     * The reply lambda fills out[0]. It stays null until the handler replies, which lets a test
     * check a reply that arrives later.
     */
    private fun send(method: String, args: Any? = null) = arrayOfNulls<ByteBuffer>(1).also { out ->
        messenger.handleMessageFromDart("test", codec.encodeMethodCall(MethodCall(method, args))) { out[0] = it }
    }

    @Test fun channelsAnswerForTheView() {
        val view = View(ctx)
        // Tag 5 with the messenger serves the mouse cursor channel for whichever view is put into
        // value.
        val cursor = TaggedDispatcher(messenger, 5)
        fun click() = call("activateSystemCursor", mapOf("device" to 0, "kind" to "click"), "flutter/mousecursor")
        // With no view set yet, the channel answers not implemented.
        assertSame(Engine.NOT_IMPLEMENTED, click())
        cursor.value = view
        // Once value holds the view, activation replies true and sets the view's pointer icon.
        // click gives the hand icon, and resizeLeftRight gives the horizontal double arrow.
        assertEquals(true, click())
        assertEquals(PointerIcon.getSystemIcon(ctx, PointerIcon.TYPE_HAND), view.pointerIcon)
        call("activateSystemCursor", mapOf("device" to 0, "kind" to "resizeLeftRight"), "flutter/mousecursor")
        assertEquals(PointerIcon.getSystemIcon(ctx, PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW), view.pointerIcon)
        // Tag 9 on the same messenger serves the content sensitivity channel; the value 1 that is
        // set must be read back.
        TaggedDispatcher(messenger, 9).value = view
        call("SensitiveContent.setContentSensitivity", 1, "flutter/sensitivecontent")
        assertEquals(1, call("SensitiveContent.getContentSensitivity", null, "flutter/sensitivecontent"))
    }

    @Test fun drawParamsGiveDensity() {
        // Tag 13 makes value a DrawParams. The dispatcher's own getDensity and getFontScale must
        // forward the Density placed in it, giving 2 and 3.
        val td = TaggedDispatcher(13)
        (td.value as DrawParams).density = object : Density { override fun getDensity() = 2f; override fun getFontScale() = 3f }
        assertEquals(listOf(2f, 3f), listOf(td.getDensity(), td.getFontScale()))
    }

    @Test fun stageOnlyAdvances() {
        val td = TaggedDispatcher(14)
        // A fresh tag 14 dispatcher starts at the shared START stage, checked by identity.
        assertSame(StageDefaults.START, td.getState())
        val (second, last) = ProgressStage(2) to FinalStage()
        // Rank 1 is below the current rank 2, so the second update is ignored and the state stays
        // at second.
        td.updateState(second); td.updateState(ProgressStage(1))
        assertSame(second, td.getState())
        // FinalStage has the highest possible rank, so the rank 5 update after it is ignored.
        td.updateState(last); td.updateState(ProgressStage(5))
        assertSame(last, td.getState())
    }

    @Test fun delegateRunsQueuedActions() {
        val helper = DeferredHelper()
        val delegate = object : LifecycleDelegate {}
        val ran = ArrayList<Any?>()
        // Queues two actions. Each records its index and the helper's delegate at the moment it
        // runs.
        for (i in 0..1) helper.pendingActions().add(PendingAction { ran += i to helper.getDelegate() })
        TaggedDispatcher(helper).onDelegateReady(delegate)
        // Running in queue order with the delegate already set proves onDelegateReady stores the
        // delegate before draining the queue.
        assertEquals(listOf(0 to delegate, 1 to delegate), ran)
        // The queue must be empty after the actions run.
        assertTrue(helper.pendingActions().isEmpty())
    }

    @Test fun contextRoles() {
        // Heap limit in bytes is the memory class in MB times 1048576. Tag 19 must size the
        // MemoryCache at one seventh of that; a 16 MB class gives 16777216 / 7 = 2396745.
        val heap = ctx.getSystemService(ActivityManager::class.java)!!.memoryClass * 1048576L
        assertEquals((heap / 7).toInt(), (TaggedDispatcher(ctx, 19).value as MemoryCache).maxSize())
        val td = TaggedDispatcher(ctx, 0)
        val locale = ctx.resources.configuration.locales[0]
        // The lookup must find the French string and return null for an unknown key. It must also
        // leave the context's own locale unchanged afterwards.
        assertEquals("Plug-ins", td.localizedString("app_name", "fr_FR"))
        assertNull(td.localizedString("missing", "en-US"))
        assertEquals(locale, ctx.resources.configuration.locales[0])
    }

    @Test fun mapCopyAndHeldValues() {
        val source = linkedMapOf("a" to 1)
        // value must be a copy, so adding b to the source afterwards leaves only a in it.
        val copy = TaggedDispatcher(source).value
        source["b"] = 2
        assertEquals(mapOf("a" to 1), copy)
        // An empty map gives null rather than an empty copy.
        assertNull(TaggedDispatcher(LinkedHashMap<Any, Any>()).value)
        // A ClassLoader argument is held as is, and compared by identity.
        assertSame(ctx.classLoader, TaggedDispatcher(ctx.classLoader).value)
        val uri = Uri.parse("content://x/1")
        // A Uri with a ClipDescription and null builds a ContentInfo that holds the same uri.
        assertEquals(uri, (TaggedDispatcher(uri, ClipDescription("x", arrayOf()), null).value as ContentInfo).info.contentUri)
        val item = TaggedDispatcher.collectionItemInfo(1, 2, 3, true, false, 4).value as CollectionItemInfo
        // Concatenating the six fields checks in one assertion that each argument went to its own
        // place: 1 2 3 4 true false.
        assertEquals("1234truefalse", item.run { "$rowIndex$rowSpan$columnIndex$columnSpan$isHeading$isSelected" })
    }

    @Test fun cancelReachesTokenAndDropsRemoteException() {
        var cancels = 0
        val token = CancelToken()
        // Registers two dispatchers around remote cancel tokens on one CancelToken; the first
        // throws RemoteException and the second counts.
        for (dead in listOf(true, false)) token.addCancelListener(TaggedDispatcher(0, object : ICancelToken.Stub() {
            override fun cancel() { if (dead) throw RemoteException() else cancels++ } }))
        token.cancel()
        // A count of one means the RemoteException was dropped, and cancel still reached the
        // second listener.
        assertEquals(1, cancels)
    }

    @Test fun locationServiceCalls() {
        val host = LocationServiceHost()
        val client = LocationClient(host)
        val intent = PendingIntent.getBroadcast(ctx, 0, Intent("x"), PendingIntent.FLAG_IMMUTABLE)
        // Seeds the host with an entry keyed by the intent, so that removing it can be seen.
        host.pendingIntents[intent] = Location("gps")
        val removed = TaskSource()
        // Tag 25 with the intent removes that registration and settles the source successfully.
        TaggedDispatcher(25, intent).accept(client, removed)
        assertTrue(removed.task.isSuccessful && host.pendingIntents.isEmpty())
        val mocked = TaskSource()
        // Tag 0 with a Location hands it to the host; the latitude of 1.5 must be read back there.
        TaggedDispatcher(0, Location("gps").apply { latitude = 1.5 }).accept(client, mocked)
        assertTrue(mocked.task.isSuccessful && host.location!!.latitude == 1.5)
    }

    @Test fun panelMenuOpensWhenPrepared() {
        val calls = ArrayList<String>()
        var prepared = false
        // The proxy logs each method name with its first argument, and answers every call with the
        // current value of prepared.
        val window = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, a ->
            calls += "${m.name} ${a[0]}"; prepared } as Window.Callback
        val toolbar = Toolbar(ctx)
        val menu = MenuModel(PopupMenu(ctx, toolbar).menu)
        val td = TaggedDispatcher(1, M_2(M_2.ActionBar(M_2.DecorToolbar(toolbar)), window))
        // Before prepared is true only the prepare call happens; once it returns true, the
        // menu-opened call follows.
        td.openPanelMenu(menu); prepared = true; td.openPanelMenu(menu)
        // A dispatcher holding null must not reach the window, so it adds nothing to the log.
        TaggedDispatcher(0, null).openPanelMenu(menu)
        // Two prepare attempts and one open, in that order.
        assertEquals(listOf("onPreparePanel 0", "onPreparePanel 0", "onMenuOpened 108"), calls)
        // With a NavigationView, a selected item must report false.
        assertFalse(TaggedDispatcher(0, NavigationView(ctx)).onMenuItemSelected(menu, menu.add("x")))
    }

    @Test fun insetsMoveTargetAndStatusGuard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Edge-to-edge layout, so the status bar inset reaches the views.
        activity.window.setDecorFitsSystemWindows(false)
        val root = activity.findViewById<FrameLayout>(android.R.id.content)!!
        val bar = View(activity).also { root.addView(it, MarginLayoutParams(10, 10)) }
        val delegate = F_2().apply { A = root; v = bar; k = activity }
        val td = TaggedDispatcher(0, delegate)
        // Insets with a 24 px top and zero elsewhere.
        val insets = ViewInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build())
        // Collects the top inset left for a child, the bar's top margin, and the visibility of the
        // delegate's C view.
        fun apply() = listOf(td.applyInsets(View(activity), insets)!!.top(), (bar.layoutParams as MarginLayoutParams).topMargin, delegate.C.visibility)
        // With the bar visible, the bar takes the 24 px as its top margin, the child sees 0, and C
        // is shown.
        assertEquals(listOf(0, 24, View.VISIBLE), apply())
        fun guard() = (delegate.C.background as ColorDrawable).color
        assertEquals(0xFF000000.toInt(), guard())
        bar.visibility = View.GONE
        // With the bar gone, the inset passes through: 24 for the child, a margin of 0, and C
        // hidden.
        assertEquals(listOf(24, 0, View.GONE), apply())
        // Setting the light status bar flag and idling the looper must change C's background
        // colour from the first value to the second on the next apply.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        shadowOf(Looper.getMainLooper()).idle()
        bar.visibility = View.VISIBLE; apply()
        assertEquals(0xFFF2F2F2.toInt(), guard())
    }

    @Test fun keyframesPickTheAnimation() {
        // One keyframe is static and gives a PointAnimation. Two keyframes whose first values
        // differ move and give a PathAnimation.
        val still = TaggedDispatcher(0, arrayListOf(Keyframe(1, 1)))
        assertTrue(still.isStatic() && still.createAnimation() is PointAnimation && still.getKeyframes().size == 1)
        val moving = TaggedDispatcher(0, arrayListOf(Keyframe(0, 1), Keyframe(1, 1)))
        assertTrue(!moving.isStatic() && moving.createAnimation() is PathAnimation)
    }

    @Test fun factoryWrapsProvidedSource() {
        val source = object : Source {}
        // Tag 0 with a Provider must wrap exactly the instance that get returns in a
        // SourceWrapper.
        assertSame(source, (TaggedDispatcher(0, object : Provider { override fun get() = source }).get() as SourceWrapper).source)
    }

    @Test fun permissionReplies() {
        // The handler's reply must decode to true.
        assertEquals(true, call("request") { _, r -> TaggedDispatcher(0, r).o(true) })
        MethodChannel(messenger, "test", codec, null).setHandler { _, r -> TaggedDispatcher(0, r).i() }
        // The codec throws FlutterException for an error envelope, so the raw reply is decoded
        // inside assertThrows.
        val busy = assertThrows(FlutterException::class.java) { codec.decodeEnvelope(send("request")[0]!!) }
        // The error code tells the caller that a request is already running.
        assertEquals("permissionRequestInProgress", busy.code)
    }

    @Test fun loginRepliesOnce() {
        // Only the first outcome is replied. The onError after onCancel is dropped, and the reply
        // stays the Cancel status.
        assertEquals(mapOf("status" to "Cancel"), call("login") { _, r -> TaggedDispatcher(0, r).run { onCancel(); onError(SdkException("late")) } })
        // An error replies with its message under developerMessage.
        assertEquals(mapOf("status" to "Error", "error" to mapOf("developerMessage" to "no")), call("login") { _, r -> TaggedDispatcher(0, r).onError(SdkException("no")) })
        // Clears the shared profile, so the success path below must set it.
        val profiles = ProfileManager.holder.getInstance().apply { currentProfile = null }
        val token = AccessToken("t", "u")
        // Success replies with a ResultMap of the token and stores a profile whose id is the
        // token's second argument, u.
        assertEquals(ResultMap(token), call("login") { _, r -> TaggedDispatcher(0, r).onSuccess(com.facebook.login.F_2(token)) })
        assertEquals("u", profiles.currentProfile!!.id)
    }

    @Test fun taskOutcomeToStatus() {
        val got = ArrayList<Int>()
        // Records success codes as they are and failure codes negated, so the list shows which
        // path each outcome took.
        val holder = object : StatusResultHolder {
            override fun setResult(s: Status) { got += s.statusCode }
            override fun setFailedResult(s: Status) { got += -s.statusCode }
        }
        // Settles a source with how, then adds the dispatcher as a listener that turns the outcome
        // into a Status.
        fun settle(source: TaskSource = TaskSource(), how: (TaskSource) -> Unit) =
            source.also(how).task.addOnCompleteListener(TaggedDispatcher(0, holder))
        settle { it.setResult(1) }
        val token = CancelToken()
        settle(TaskSource(token)) { token.cancel() }
        settle { it.setException(ApiException(Status(7))) }
        settle { it.setException(IllegalStateException()) }
        // Success gives 0, a cancel gives 16, an ApiException gives its own code 7, and any other
        // exception gives 8; the minus sign marks the failure path.
        assertEquals(listOf(0, -16, -7, -8), got)
    }

    @Test fun processTextChannel() {
        val handler = ProcessTextHandler(ctx.packageManager)
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "p"; name = "p.Upper" }; nonLocalizedLabel = "Upper" }
        // Registers one text action for plain text, so the query has exactly one entry to list.
        shadowOf(ctx.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info)
        val texts = TaggedDispatcher(0, j(null).apply { c = handler })
        // The query maps the activity's class name to its label.
        assertEquals(mapOf("p.Upper" to "Upper"), call("ProcessText.queryTextActions", handler = texts))
        // Any other method on the channel is not implemented.
        assertSame(Engine.NOT_IMPLEMENTED, call("ProcessText.other"))
        val args = listOf("p.Upper", "abc", false)
        // With no activity attached, processing fails with an error reply.
        assertThrows(FlutterException::class.java) { call("ProcessText.processTextAction", args) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        handler.activity = activity
        // With an activity attached, the reply waits for the started activity's result, so send
        // captures it for later decoding.
        val reply = send("ProcessText.processTextAction", args)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("abc", started.intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT))
        // Returning the request code with processed text completes the pending reply with that
        // text.
        handler.onActivityResult(started.requestCode, Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "ABC"))
        assertEquals("ABC", codec.decodeEnvelope(reply[0]!!))
    }

    /**
     * Tag 6 with a PluginState sends no reply at all, which Engine reports as NO_REPLY.
     */
    @Test fun pluginStateChannelSendsNoReply() = assertSame(Engine.NO_REPLY, call("state", handler = TaggedDispatcher(6, PluginState())))
}
