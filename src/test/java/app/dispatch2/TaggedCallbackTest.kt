/*
 * Robolectric tests for TaggedCallback, which each test builds with a tag, an argument shape, or
 * both, and then drives through one role. The billing tests read the bytes that reach the logger's
 * BillingEventTransport back as strings. Each crash controller gets its own directory. Location
 * calls run against a shared LocationServiceHost, and the entry stored under pi shows what was
 * registered.
 */
package app.dispatch2

import actionmode.*
import android.app.*
import android.content.*
import android.location.Location
import android.os.*
import android.os.Looper.getMainLooper
import android.view.*
import androidx.appcompat.app.*
import androidx.collection.u_2
import androidx.collection.v_2
import androidx.compose.runtime.T_2
import androidx.fragment.app.Fragment
import app.util.*
import com.android.billingclient.api.*
import com.android.billingclient.api.t_2
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.internal.location.LocationServiceHost
import com.google.android.gms.internal.play_billing.*
import com.google.android.gms.location.*
import com.google.android.gms.measurement.internal.zzoh
import com.google.firebase.crashlytics.ReportServer
import crash.*
import events.EventEmitter
import fragments.FragmentHolder
import location.*
import menu.MenuModel
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.*
import persistence.*
import pricing.DiscountAmount
import settings.AppSettings
import taskutil.TaskUtils.await
import tasks.*
import testing.Engine.context
import transport.BillingEventTransport
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class TaggedCallbackTest {
    /**
     * A getter, so each use fetches the shadow of the main looper afresh.
     */
    private val looper get() = shadowOf(getMainLooper())
    private val host = LocationServiceHost()
    private val pi = PendingIntent.getBroadcast(context, 0, Intent("t"), PendingIntent.FLAG_IMMUTABLE)

    private fun activity() = buildActivity(Activity::class.java).setup().get()

    /**
     * Its position is cast to BillingEventTransport by the checks below.
     */
    private fun logger() = TaggedCallback(context, k1_2())

    /**
     * Compares the expected records, joined with commas, to the outbox bytes turned back into
     * strings; with no records, both sides are empty.
     */
    private fun assertSent(cb: TaggedCallback, vararg r: r1_2) =
        assertEquals(r.joinToString(), (cb.position as BillingEventTransport).transport!!.outbox.joinToString { String(it) })

    /**
     * A separate directory under filesDir for each name keeps the tests from sharing report files.
     */
    private fun controller(name: String) = CrashController(CrashFileStore(File(context.filesDir, name)))

    /**
     * Runs the request against client, requires the source to succeed, and returns what the host
     * stored for pi.
     */
    private fun call(cb: TaggedCallback, client: Any = LocationClient(host)): Any? {
        assertTrue(TaskSource().also { cb.accept(client, it) }.task.isSuccessful)
        return host.pendingIntents[pi]
    }

    /**
     * Starts a tag 10 current-location request and returns its task, which may still be open.
     */
    private fun current(client: LocationClient, token: CancelToken? = null) =
        TaskSource().also { TaggedCallback(10, CurrentLocationRequest(), token).accept(client, it) }.task

    @Test fun actionModeWrapper() {
        val calls = ArrayList<Any?>()
        val inner = object : ModeCallback {
            override fun onCreate(m: ActionModeHandle, x: MenuModel) = calls.add("create")
            override fun onPrepare(m: ActionModeHandle, x: MenuModel) = calls.add("prepare")
            override fun onItemClicked(m: ActionModeHandle, x: MenuItem) = calls.add("item")
            override fun onDestroy(m: ActionModeHandle) { calls.add("destroy") }
        }
        val activity = activity()
        val mode = object : ActionModeHandle() {}
        val d = F_2().apply {
            l = activity.window; A = activity.window.decorView as ViewGroup; v = View(activity).also(activity::setContentView); u = mode
            n = object : m_2 { override fun onSupportActionModeFinished(m: ActionModeHandle?) { calls.add(m) } }
        }
        val cb = TaggedCallback(0, inner, d)
        val menu = MenuModel(RoboMenu())
        // Each of the three calls must return true as it forwards to the wrapped callback.
        assertTrue(cb.onCreate(mode, menu) && cb.onPrepare(mode, menu) && cb.onItemClicked(mode, RoboMenuItem()))
        cb.onDestroy(mode)
        // The finished callback receives the mode, and d.u must read null afterwards.
        assertEquals(listOf("create", "prepare", "item", "destroy", mode, null), calls + d.u)
        // After one second of looper time, d.v must be GONE and d.y null, so part of the teardown
        // runs later on the main thread.
        looper.idleFor(1, SECONDS)
        assertEquals(listOf(View.GONE, null), listOf(d.v.visibility, d.y))
    }

    @Test fun crashMarkerFile() {
        val store = CrashFileStore(context.filesDir)
        // The marker file is created under the store's base directory with the given name.
        TaggedCallback(0, "marker", store).createMarkerFile()
        assertTrue(File(store.baseDir, "marker").exists())
    }

    @Test fun messageToMessenger() {
        var got: Any? = null
        val messenger = Messenger(Handler(getMainLooper()) { got = listOf(it.what, it.arg1, it.data.getInt("k"), it.replyTo); true })
        // The handler captures what, arg1, the bundle's k and replyTo. arg1 must arrive as 1,
        // although the test never passes it.
        TaggedCallback(0, messenger, null).sendMessage(7, Bundle().apply { putInt("k", 3) }, messenger)
        // The message is posted to the main looper, so idle runs the handler before the check.
        looper.idle()
        assertEquals(listOf(7, 1, 3, messenger), got)
    }

    @Test fun multiValueEntryCheck() {
        val cb = TaggedCallback(5)
        // position holds the multi-value map under test.
        val map = cb.position as v_2<Any, Any>
        val key = T_2()
        map.j(key, u_2<Any>())
        // An entry with an empty value passes the check, and passes it again on a second call.
        cb.checkMultiValueEntry(key)
        cb.checkMultiValueEntry(key)
        map.j(key, u_2<Any>().apply { a = arrayOf("x"); b = 1 })
        // An entry holding one value is rejected with ClassCastException, after which the map's e
        // lookup must give null.
        assertThrows(ClassCastException::class.java) { cb.checkMultiValueEntry(key) }
        assertNull(map.e(key))
    }

    @Test fun billingLoggerSetup() {
        // A fresh logger has sent nothing.
        assertSent(logger())
        // A ContextWrapper with no base context leaves the transport disabled, and logging through
        // it must not throw.
        val off = TaggedCallback(ContextWrapper(null), k1_2())
        assertTrue((off.position as BillingEventTransport).disabled)
        off.logEvent(a1_2())
    }

    @Test fun billingEventLogging() {
        val cb = logger()
        val event = a1_2()
        val flagged = a1_2("", p1(true))
        // Each variant sends one record built from its code, time and flag; flagged records carry
        // a1_2 with p1(true) instead of the plain event.
        cb.logEventWithCode(event, 3)
        cb.logEventWithCodeAndTime(event, 4, 99)
        cb.logEventWithFlag(event, 0, true)
        cb.logEventWithCodeTimeAndFlag(event, 5, 7, true)
        // A null event sends nothing.
        cb.logEvent(null)
        // The third record carries k1_2(4) even though that call passed 0.
        assertSent(cb, r1_2(k1_2(3), event), r1_2(k1_2(4, 99), event), r1_2(k1_2(4), flagged), r1_2(k1_2(5, 7), flagged))
        // value ends as k1_2(5) without the time. The event passed in still equals a fresh a1_2,
        // so flagging works on a copy.
        assertEquals(listOf(k1_2(5), a1_2()), listOf(cb.value, event))
    }

    @Test fun billingRecords() {
        val cb = logger()
        // Each record kind goes out with a default k1_2(); the detail call uses the k1_2(9) it is
        // given, and a null entry is skipped.
        cb.logStatus(g1_2("s"))
        cb.logUpdate(u1_2("u"))
        cb.logEntry(v1("e"))
        cb.logEntry(null)
        cb.logDetailWithContext(d1_2("d"), k1_2(9))
        assertSent(cb, r1_2(k1_2(), g1_2("s")), r1_2(k1_2(), u1_2("u")), r1_2(k1_2(), v1("e")), r1_2(k1_2(9), d1_2("d")))
    }

    @Test fun billingReconnection() {
        val told = ArrayList<Any>()
        val client = g_2(object : h_2 {
            override fun r(result: t_2) { told.add(result.a) }
            override fun u() { told.add("failed") }
        })
        val (failed, done) = B1_2() to B1_2()
        // A failed reconnection and a successful one both report to the client's listener and fill
        // their result holders.
        TaggedCallback(client, failed).u()
        TaggedCallback(client, done).r(t_2(3))
        // failed must hold f0_2.j, and done must hold the t_2 that carries 3.
        assertEquals(listOf("failed", 3, f0_2.j, 3), told + failed.result!! + (done.result as t_2).a)
    }

    @Test fun eventStreamReplay() {
        val cb = TaggedCallback(20)
        // The event is queued before anyone listens.
        val event = mapOf("a" to 1)
        (cb.value as ArrayList<Any>).add(event)
        val got = ArrayList<Any?>()
        val sink = object : EventEmitter { override fun emit(event: Any?) { got.add(event) } }
        // onListen replays the queued event into the sink and keeps the sink in position; onCancel
        // clears it.
        cb.onListen(null, sink)
        assertEquals(listOf(event, sink), got + cb.position)
        cb.onCancel()
        assertNull(cb.position)
    }

    @Test fun triggerRegistered() {
        val registrar = TriggerRegistrar(MeasurementHost(context, getMainLooper()))
        // Timestamps are stored per third argument, and the last one wins: the entries with 2 hold
        // 5 and then 8, giving 8, and the entry with 3 gives 6.
        registrar.pendingTriggers() += listOf(zzoh("https://a", 5, 2), zzoh("https://a", 6, 3), zzoh("https://a", 8, 2))
        registrar.registerNextTrigger()
        looper.idle()
        val times = registrar.host.prefs.loadTriggerTimestamps()
        // Afterwards nothing is registering and the queue is empty.
        assertEquals(listOf(8L, 6L, false, 0), listOf(times[2], times[3], registrar.registering, registrar.pendingTriggers().size))
    }

    @Test fun triggerFailedWithBackoff() {
        val registrar = TriggerRegistrar(MeasurementHost(context, getMainLooper()))
        // Unlike the https triggers above, this one is expected to fail and back off.
        registrar.pendingTriggers().add(zzoh("http://a", 5, 2))
        registrar.registerNextTrigger()
        looper.idleFor(6, SECONDS)
        // After 6 s the backoff has grown to 8 s.
        assertEquals(8, registrar.backoffSeconds)
        looper.idleFor(60, SECONDS)
        // After a further 60 s it is back at 1, the trigger is still queued, and no retry is
        // scheduled.
        assertEquals(listOf(1, 1, true), listOf(registrar.backoffSeconds, registrar.pendingTriggers().size, looper.nextScheduledTaskTime.isZero))
        // With a limit of 2, the next failure leaves the backoff at 1 and schedules no retry.
        FlagRegistry.flags["measurement.trigger_backoff_limit"] = 2
        try {
            registrar.registerNextTrigger()
            looper.idleFor(6, SECONDS)
            assertEquals(listOf(1, true), listOf(registrar.backoffSeconds, looper.nextScheduledTaskTime.isZero))
        } finally {
            // Clearing in finally stops the flag from leaking into other tests.
            FlagRegistry.flags.clear()
        }
    }

    @Test fun loginStartActivity() {
        val activity = activity()
        val cb = TaggedCallback(FragmentHolder(Fragment(activity), null))
        // g() must return the fragment's activity.
        assertSame(activity, cb.g())
        cb.startActivityForResult(Intent("x"), 5)
        // The start goes through that activity and keeps request code 5.
        assertEquals(5, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test fun sendReportsAtCrash() {
        val crash = controller("a")
        File(crash.fileStore.reportsDir, "r").writeText("boom")
        // Tag 22 with a session id and a sender: then must send the report file, and the server
        // records the id together with the file's contents.
        await(TaggedCallback(22, "s1", CrashReportSender(crash, true)).then(AppSettings()))
        assertEquals("s1" to "boom", ReportServer.received.last())
    }

    @Test fun sendOrDeleteCachedReports() {
        val off = controller("b")
        val files = off.fileStore.run { listOf(File(nativeReportsDir, "r"), File(baseDir, "c.cached")) }
        files.forEach { it.createNewFile() }
        // With false, native and cached reports are deleted rather than sent, and
        // unsentReportsHandled still succeeds.
        TaggedCallback(0, null, off).then(false)
        assertFalse(files.any { it.exists() } || !off.unsentReportsHandled.task.isSuccessful)
        val on = controller("c")
        File(on.fileStore.priorityReportsDir, "r").writeText("sent")
        // With true and settings already available, priority reports are sent with a null session
        // id and data collection is approved; await blocks until that chain settles.
        await(TaggedCallback(0, TaskSource().apply { setResult(AppSettings()) }.task, on).then(true))
        assertEquals(null to "sent", ReportServer.received.last())
        assertTrue(on.dataCollection.approval.task.isSuccessful && on.unsentReportsHandled.task.isSuccessful)
    }

    @Test fun activityTransitionUpdates() {
        // The host must store a request of the same type under pi.
        assertTrue(call(TaggedCallback(7, ActivityTransitionRequest(intArrayOf(1)), pi), RecognitionClient(host)) is ActivityTransitionRequest)
    }

    @Test fun sleepSegmentUpdates() {
        assertTrue(call(TaggedCallback(RecognitionApi(), pi, SleepSegmentRequest(1)), RecognitionClient(host)) is SleepSegmentRequest)
    }

    @Test fun activityRecognition() {
        assertTrue(call(TaggedCallback(9, zzb(1000), pi), RecognitionClient(host)) is zzb)
    }

    @Test fun currentLocation() {
        // The same checks run for three different feature sets; the outcome must not depend on
        // which one the client keeps.
        for (features in listOf(setOf(zzo.zzj), setOf(zzo.zze), setOf())) {
            val host = LocationServiceHost()
            val client = LocationClient(host).apply { this.features.retainAll(features) }
            val token = CancelToken()
            // A request with a token stays open until the token fires.
            assertFalse(current(client, token).isComplete)
            token.cancel()
            // Cancelling must leave no waiting request and no listener on the host.
            assertEquals(0, host.waiting.size + host.listeners.size)
            val fix = Location("gps").also(host::setLocation)
            // With a fix set on the host, a new request completes with exactly that location.
            assertEquals(fix, current(client).result)
        }
    }

    @Test fun pendingIntentLocationUpdates() {
        // Tag 11 registers pi for updates with the given request.
        assertTrue(call(TaggedCallback(11, pi, LocationRequest.Builder(100, 1000).build())) is LocationRequest)
    }

    @Test fun addGeofences() {
        call(TaggedCallback(0, GeofencingRequest(listOf("home")), pi))
        // The geofence id home must map to pi on the host.
        assertEquals(pi, host.geofences["home"])
    }

    @Test fun listenerHolderSupplier() {
        val holder = ListenerHolder(Any(), DirectExecutor.INSTANCE, "t")
        val source = TaskSource()
        // Tag 13 with a holder and a source: complete settles the source successfully.
        val cb = TaggedCallback(13, holder, source).apply { complete() }
        assertSame(holder, cb.getListenerHolder())
        assertTrue(source.task.isSuccessful)
        // Setting a holder a second time throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { cb.setListenerHolder(holder) }
    }

    @Test fun cancelFallbackUpdates() {
        var dead = false
        val service = object : Binder() {
            // Passes transactions to the host until dead is set, then throws DeadObjectException.
            override fun onTransact(c: Int, d: Parcel, r: Parcel?, f: Int) = if (dead) throw DeadObjectException() else host.transact(c, d, r, f)
        }
        val token = CancelToken()
        // With every feature cleared, the request registers a listener on the host.
        current(LocationClient(service).apply { features.clear() }, token)
        dead = true
        // Cancelling while the service is dead must not throw, and the listener it registered
        // stays on the host.
        token.cancel()
        assertEquals(1, host.listeners.size)
    }

    @Test fun jsonHolders() {
        // JSON with startTimeMillis and tag 16 puts the time into value and leaves position null.
        val window = TaggedCallback(JSONObject("{startTimeMillis: 5}"), 16)
        assertEquals(listOf(5L, null), listOf(window.value, window.position))
        // The nested discountAmount becomes a DiscountAmount in position with its micros and
        // formatted text copied across, while value stays null.
        val discount = TaggedCallback(JSONObject("{discountAmount: {discountAmountMicros: 1500000, formattedDiscountAmount: '\$1.50'}}"), 0)
        val amount = discount.position as DiscountAmount
        assertEquals(listOf(null, 1500000L, "\$1.50"), listOf(discount.value, amount.discountAmountMicros, amount.formattedDiscountAmount))
    }
}
