/*
 * Lets one object stand in for many unrelated callbacks, with kind deciding how the two untyped
 * slots value and position are read. Each constructor fills the slots for one kind, and each
 * method casts them back to the types it needs, so a method only works on an instance built with
 * the matching kind. accept turns location and activity-recognition requests into parcels and
 * binder transactions. The action-mode methods forward to a wrapped ModeCallback and then tidy up
 * the appcompat delegate. The billing methods build records from the context in value and hand
 * them to the transport in position, while then, onSuccess and onFailure carry the crash-report
 * and trigger-registration steps. Several methods overwrite value or position, so the state an
 * instance holds can change between calls.
 */
package app.dispatch2

import futures.ResultCallback
import futures.TaggedRunnable

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem

import androidx.compose.runtime.T_2
import androidx.fragment.app.Fragment

import actionmode.ActionModeHandle
import actionmode.ModeCallback
import app.platform.channels.TaggedListener

import app.util.DelayedTask
import app.util.LogArgument
import app.util.MeasurementComponent
import app.util.MeasurementFlags
import app.util.MeasurementHost
import app.util.MeasurementLog
import app.util.MeasurementWorker
import app.util.TriggerRegistrar

import continuations.ReportContinuation
import crash.CrashController
import crash.CrashReportSender
import destinations.CctDestination
import encoding.PayloadEncoding
import events.EventEmitter
import events.EventStreamHandler
import filters.TaggedFileFilter
import fragments.FragmentHolder
import handlers.TaggedHandler
import jobs.TaggedJob
import listeners.TaggedCompleteListener
import menu.MenuModel
import persistence.CrashFileStore
import persistence.ReportPersistence
import pricing.DiscountAmount
import runtime.TransportRuntimeHolder
import settings.AppSettings
import taskutil.TaskUtils
import transport.BillingEventTransport
import views.ViewSupport

import location.BaseProxy
import location.CurrentLocationListener
import location.DirectExecutor
import location.ListenerHolderSupplier
import location.LocationClientImpl
import location.LocationService
import location.LocationServiceProxy
import location.ParcelHelper
import location.RecognitionApi
import location.RecognitionClient
import location.TaggedLocationCallback
import location.TaggedTransformer
import location.TaskResultHolder
import location.TaskStatusCallback

import tasks.CancelListener
import tasks.CancelToken
import tasks.SuccessContinuation
import tasks.TaskImpl
import tasks.TaskSource

import com.android.billingclient.api.e0_2
import com.android.billingclient.api.f0_2
import com.android.billingclient.api.h_2
import com.facebook.login.J_2
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.ListenerHolders
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.StatusCallback
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.ICancelToken
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.location.zzee
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.play_billing.B1_2
import com.google.android.gms.internal.play_billing.Z0_2
import com.google.android.gms.internal.play_billing.a1_2
import com.google.android.gms.internal.play_billing.d1_2
import com.google.android.gms.internal.play_billing.g1_2
import com.google.android.gms.internal.play_billing.j1_2
import com.google.android.gms.internal.play_billing.k1_2
import com.google.android.gms.internal.play_billing.n1_2
import com.google.android.gms.internal.play_billing.p1
import com.google.android.gms.internal.play_billing.q0_2
import com.google.android.gms.internal.play_billing.q1_2
import com.google.android.gms.internal.play_billing.r1_2
import com.google.android.gms.internal.play_billing.u1_2
import com.google.android.gms.internal.play_billing.v1
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.SleepSegmentRequest
import com.google.android.gms.location.zzb
import com.google.android.gms.location.zzo
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzoh
import com.google.android.gms.tasks.Task

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

/**
 * Callback shared by many call sites; [kind] selects what [value] and [position] hold
 * and which of the implemented callbacks is in use.
 */
class TaggedCallback(@JvmField val kind: Int, @JvmField var value: Any?, @JvmField var position: Any?) :
    ModeCallback, RemoteCall<Any?, Any?>, ListenerHolderSupplier, SuccessContinuation, h_2, e0_2,
    EventStreamHandler, J_2, CancelListener, ResultCallback {

    /**
     * Swaps the order of the pair: second is stored in value and first in position.
     */
    constructor(kind: Int, first: Any?, second: Any?, reversed: Boolean) : this(kind, second, first)

    /**
     * owner goes to value and second to position; extra is not kept.
     */
    constructor(owner: CallbackOwner, extra: Any?, second: Any?, kind: Int) : this(kind, owner, second)

    /**
     * Kind 8 keeps the PendingIntent in value and the SleepSegmentRequest in position, which is
     * the order accept writes them into the parcel; api is not stored.
     */
    constructor(api: RecognitionApi, pendingIntent: PendingIntent, request: SleepSegmentRequest) :
        this(8, pendingIntent, request)

    /**
     * Kind 18 builds a billing logger: position receives the event transport that every log method
     * sends records through, and value receives logContext, the context the log methods attach to
     * each record.
     */
    constructor(context: Context, logContext: k1_2?) : this(18, null, null) {
        val eventTransport = BillingEventTransport()
        try {
            TransportRuntimeHolder.initialize(context)
            // Opens a transport named "PLAY_BILLING_LIBRARY" with "proto" payload encoding on the
            // default CCT destination.
            eventTransport.transport = TransportRuntimeHolder.getInstance().newFactory(CctDestination.DEFAULT)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), TaggedTransformer(4))
        } catch (e: Throwable) {
            // Any Throwable from the runtime setup or transport lookup is caught here, so
            // construction still succeeds and position still receives the transport, now marked
            // disabled.
            eventTransport.disabled = true
        }
        position = eventTransport
        value = logContext
    }

    /**
     * Kind 17 keeps the completer in value and the billing client in position; r and u read them
     * this way when reconnection ends.
     */
    constructor(client: com.android.billingclient.api.g_2, completer: B1_2) : this(17, completer, client)

    /**
     * Kind 29 keeps the listener in value and the service in position.
     */
    constructor(service: AppMeasurementDynamiteService, listener: c3_2) : this(29, listener, service)

    /**
     * Kind 26 keeps the name in value and the worker in position.
     */
    constructor(worker: MeasurementWorker, name: String) : this(26, name, worker)

    /**
     * Kind 27 keeps the trigger in value and the registrar in position, which is how onSuccess and
     * onFailure read them.
     */
    constructor(registrar: TriggerRegistrar, trigger: zzoh) : this(27, trigger, registrar)

    /**
     * Kind 28 leaves value null and keeps the component in position.
     */
    constructor(component: MeasurementComponent) : this(28, null, component)

    /**
     * Reads fields from JSON: kind 16 reads a start and end time, and any other kind reads
     * discount fields. has() is checked first so that a missing key gives null rather than the 0
     * that optLong or optInt would return.
     */
    constructor(`object`: JSONObject, kind: Int) : this(kind, null, null) {
        when (kind) {
            16 -> {
                value = if (`object`.has("startTimeMillis")) `object`.optLong("startTimeMillis") else null
                position = if (`object`.has("endTimeMillis")) `object`.optLong("endTimeMillis") else null
            }
            else -> {
                // For example, {"percentageDiscount":15} with no discountAmount key leaves value
                // as 15 and position as null.
                value = if (`object`.has("percentageDiscount")) `object`.optInt("percentageDiscount") else null
                val discountJson = `object`.optJSONObject("discountAmount")
                // optJSONObject gives null when the key is absent or is not an object, and
                // position then stays null.
                position = if (discountJson != null) DiscountAmount(discountJson) else null
            }
        }
    }

    /**
     * Only kinds 5, 20 and 25 preallocate containers here; any other kind leaves both slots null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            5 -> {
                // Kind 5 gets two empty v_2 collections; checkMultiValueEntry reads the one in
                // position.
                value = androidx.collection.v_2<Any, Any>()
                position = androidx.collection.v_2<Any, Any>()
            }
            20 -> {
                // Kind 20 starts with an empty list in value, which is the form onListen drains.
                value = ArrayList<Any>()
            }
            25 -> {
                // Kind 25 gets two counters that both start at zero.
                value = AtomicInteger()
                position = AtomicInteger()
            }
            else -> Unit
        }
    }

    /**
     * Kind 6 keeps the context in value.
     */
    constructor(context: Context) : this(6, context, null)

    /**
     * Kind 21 keeps the fragment holder in value and its activity in position;
     * startActivityForResult reads the first and g returns the second.
     */
    constructor(fragment: FragmentHolder) : this(21, fragment, fragment.getActivity())

    /**
     * Used by the kind 14 instance built in accept. It takes the client from value and the
     * listener key from position and removes the location updates registered under that key. The
     * new TaskSource's result is never read, and a RemoteException is swallowed, so cancelling
     * does not throw for that reason.
     */
    override fun onCanceled() {
        val client = value as LocationClientImpl
        val listenerKey = position as ListenerHolder.ListenerKey<*>?
        try {
            client.removeLocationUpdates(listenerKey, true, TaskSource())
        } catch (e: RemoteException) {
            // a failed removal is ignored
        }
    }

    /**
     * remoteClient is the remote client and completion is the task source to complete. Kinds 7
     * to 11 have their own branches. Every other kind registers geofences.
     */
    override fun accept(remoteClient: Any?, completion: tasks.CompletionSource) {
        // The cast accepts null; each branch passes source on to a result holder, a callback or a
        // client call.
        val source = completion as TaskSource?
        when (kind) {
            // Kind 7 registers activity transition updates. The request and the PendingIntent are
            // checked first, so a null one throws before any parcel is obtained.
            7 -> {
                val client: BaseGmsClient<*> = remoteClient as RecognitionClient
                val resultHolder = TaskResultHolder(source)
                val request = value as ActivityTransitionRequest?
                Preconditions.checkNotNull(request, "activityTransitionRequest must be specified.")
                val pendingIntent = position as PendingIntent?
                Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.")
                Preconditions.checkNotNull(resultHolder, "ResultHolder not provided.")
                // The StatusCallback wraps the result holder, and the status the remote side
                // reports through it is what completes source.
                val callback = StatusCallback(resultHolder)
                val service: BaseProxy = client.service as LocationServiceProxy
                val parcel = service.obtainParcel()
                // Parcel contents are positional, so the request, then the intent, then the
                // callback must be written in the order the receiving side reads them.
                ParcelHelper.writeParcelable(parcel, request)
                ParcelHelper.writeParcelable(parcel, pendingIntent)
                ParcelHelper.writeStrongInterface(parcel, callback)
                // A one-way transaction returns without a reply, so the outcome arrives only
                // through the callback written above.
                service.transactOneway(72, parcel)
            }
            // Kind 8 requests sleep segment updates. Unlike kinds 7 and 9, it runs no null checks,
            // and it writes the callback binder straight into the parcel.
            8 -> {
                val client: BaseGmsClient<*> = remoteClient as RecognitionClient
                val callback: IInterface = TaskStatusCallback(source)
                val service: BaseProxy = client.service as LocationServiceProxy
                val parcel = service.obtainParcel()
                ParcelHelper.writeParcelable(parcel, value as PendingIntent?)
                ParcelHelper.writeParcelable(parcel, position as SleepSegmentRequest?)
                parcel.writeStrongBinder(callback.asBinder())
                service.transactOneway(79, parcel)
            }
            // Kind 9 follows the same sequence as kind 7, but with a zzb request and its own
            // transaction code.
            9 -> {
                val client: BaseGmsClient<*> = remoteClient as RecognitionClient
                val resultHolder = TaskResultHolder(source)
                val request = value as zzb?
                Preconditions.checkNotNull(request, "ActivityRecognitionRequest can't be null.")
                val pendingIntent = position as PendingIntent?
                Preconditions.checkNotNull(pendingIntent, "PendingIntent must be specified.")
                Preconditions.checkNotNull(resultHolder, "ResultHolder not provided.")
                val callback = StatusCallback(resultHolder)
                val service: BaseProxy = client.service as LocationServiceProxy
                val parcel = service.obtainParcel()
                ParcelHelper.writeParcelable(parcel, request)
                ParcelHelper.writeParcelable(parcel, pendingIntent)
                ParcelHelper.writeStrongInterface(parcel, callback)
                service.transactOneway(70, parcel)
            }
            // Kind 10 fetches the current location. It picks one of three paths depending on which
            // features the connected client reports, and the zzo.zzj path is tried first.
            10 -> {
                val client = remoteClient as LocationClientImpl
                val hasCurrentLocationFeature = client.hasFeature(zzo.zzj)
                val request = value as CurrentLocationRequest?
                val cancelToken = position as CancelToken?
                if (hasCurrentLocationFeature) {
                    val service = client.service as LocationService
                    val callback = TaggedLocationCallback(1, source)
                    // On this path the callback travels inside a zzee wrapper rather than as a
                    // bare binder.
                    val wrapper = zzee(4, null, callback, null, null)
                    val proxy: BaseProxy = service as LocationServiceProxy
                    val parcel = proxy.obtainParcel()
                    ParcelHelper.writeParcelable(parcel, request)
                    ParcelHelper.writeParcelable(parcel, wrapper)
                    // This is a two-way call: the reply carries a remote cancel token, and the
                    // reply parcel is recycled once that token has been read.
                    val reply = proxy.transact(92, parcel)
                    val token = ICancelToken.Stub.asInterface(reply.readStrongBinder())
                    reply.recycle()
                    // When the caller passed a CancelToken, a listener holding the remote token is
                    // added to it, which ties the caller's cancellation to the remote request.
                    if (cancelToken != null) {
                        cancelToken.addCancelListener(TaggedListener(29, token))
                    }
                } else if (client.hasFeature(zzo.zze)) {
                    val service = client.service as LocationService
                    val callback: IInterface = TaggedLocationCallback(1, source)
                    val proxy: BaseProxy = service as LocationServiceProxy
                    val parcel = proxy.obtainParcel()
                    ParcelHelper.writeParcelable(parcel, request)
                    parcel.writeStrongBinder(callback.asBinder())
                    val reply = proxy.transact(87, parcel)
                    val token = ICancelToken.Stub.asInterface(reply.readStrongBinder())
                    reply.recycle()
                    if (cancelToken != null) {
                        cancelToken.addCancelListener(TaggedHandler(28, token))
                    }
                } else {
                    // no direct current-location call: request updates and stop after the first result
                    val holder = ListenerHolders.createListenerHolder(
                        CurrentLocationListener(client, source), DirectExecutor.INSTANCE, "GetCurrentLocation"
                    )
                    // The key is kept for the kind 14 cancel listener below; requireNonNull makes
                    // a missing key fail here instead of at cancel time.
                    val listenerKey = holder.listenerKey
                    Objects.requireNonNull(listenerKey)
                    // This kind 13 instance serves as the ListenerHolderSupplier:
                    // getListenerHolder returns holder, and setListenerHolder is rejected.
                    val supplier = TaggedCallback(13, holder, source)
                    val updatesSource = TaskSource()
                    // request!! throws if no CurrentLocationRequest was supplied. An interval of 0
                    // and a minimum interval of 0 ask for updates with no spacing, and the
                    // duration, granularity and maximum age are copied across so the update stream
                    // keeps the caller's limits.
                    val builder = LocationRequest.Builder(request!!.priority, 0L)
                    builder.setMinUpdateIntervalMillis(0L)
                    builder.setDurationMillis(request.durationMillis)
                    builder.setGranularity(request.granularity)
                    builder.setMaxUpdateAgeMillis(request.maxUpdateAgeMillis)
                    builder.zzb(request.zza())
                    builder.zza(request.zzb())
                    builder.setWaitForAccurateLocation(true)
                    builder.zzc(request.zzc())
                    // updatesSource tracks the registration call, not a location; a listener
                    // holding source is added to its task.
                    client.requestLocationUpdates(supplier, builder.build(), updatesSource)
                    val completeListener = TaggedCompleteListener(25, source)
                    updatesSource.task.addOnCompleteListener(completeListener)
                    if (cancelToken != null) {
                        // On cancellation, a kind 14 instance runs onCanceled, which removes the
                        // updates registered under listenerKey.
                        cancelToken.addCancelListener(TaggedCallback(14, client, listenerKey))
                    }
                }
            }
            // Kind 11 passes the PendingIntent in value and the LocationRequest in position to the
            // client unchanged.
            11 -> {
                val client = remoteClient as LocationClientImpl
                client.requestPendingIntentUpdates(value as PendingIntent?, position as LocationRequest?, source)
            }
            else -> (remoteClient as LocationClientImpl).addGeofences(value as GeofencingRequest?, position as PendingIntent?, source)
        }
    }

    /**
     * Asks for a fresh insets pass on the delegate's A, then returns whatever the wrapped callback
     * in value decides.
     */
    override fun onPrepare(mode: ActionModeHandle, menu: MenuModel): Boolean {
        val view = (position as androidx.appcompat.app.F_2).A
        view.requestApplyInsets()
        return (value as ModeCallback).onPrepare(mode, menu)
    }

    /**
     * Creates an empty file named by value in the store's baseDir. createNewFile returns false
     * when the file already exists, and that result is ignored, so repeat calls are harmless. Only
     * an IOException is caught and logged; a failed cast still throws.
     */
    fun createMarkerFile() {
        val markerName = value as String
        try {
            val fileStore = position as CrashFileStore
            File(fileStore.baseDir, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, e)
        }
    }

    /**
     * Forwards unchanged to the wrapped callback in value.
     */
    override fun onCreate(mode: ActionModeHandle, menu: MenuModel): Boolean {
        return (value as ModeCallback).onCreate(mode, menu)
    }

    /**
     * Lets the wrapped callback finish first, then clears up the delegate in position. Any posted
     * x is removed, any running animation is replaced by a fade to alpha 0, the owner is told the
     * mode has finished, u is cleared and insets are requested again.
     */
    override fun onDestroy(mode: ActionModeHandle) {
        (value as ModeCallback).onDestroy(mode)
        val delegate = position as androidx.appcompat.app.F_2
        if (delegate.w != null) {
            delegate.l.decorView.removeCallbacks(delegate.x)
        }
        if (delegate.v != null) {
            val running = delegate.y
            if (running != null) {
                // The animation stored in y is cancelled before a new one takes its place, so two
                // fades never run on v at once.
                running.cancel()
            }
            val animator = ViewSupport.animate(delegate.v)
            animator.alpha(0.0f)
            delegate.y = animator
            animator.setListener(androidx.appcompat.app.u_2(2, this))
        }
        (delegate.n as androidx.appcompat.app.m_2).onSupportActionModeFinished(delegate.u)
        delegate.u = null
        val view = delegate.A
        view.requestApplyInsets()
        // Finally calls J on the delegate, after u is cleared and insets have been requested.
        delegate.J()
    }

    /**
     * Forwards unchanged to the wrapped callback in value.
     */
    override fun onItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean {
        return (value as ModeCallback).onItemClicked(mode, item)
    }

    /**
     * Returns the activity captured in position by the kind 21 constructor.
     */
    override fun g(): Activity? {
        return position as Activity?
    }

    /**
     * A supplier holds only the holder it was built with, so any attempt to set one throws
     * IllegalStateException.
     */
    override fun setListenerHolder(holder: ListenerHolder<*>) {
        throw IllegalStateException()
    }

    /**
     * Takes a Message from the platform pool, sets arg1 to 1 every time, and sends it to the
     * Messenger in value. A RemoteException is passed on to the caller.
     */
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.setData(bundle)
        message.replyTo = replyTo
        (value as Messenger).send(message)
    }

    /**
     * Passes key to e on the v_2 in position. A null result returns quietly; a result that is not
     * a u_2 throws ClassCastException. A u_2 whose b is positive throws NullPointerException when
     * its first slot is null and ClassCastException otherwise, while one whose b is 0 returns
     * normally.
     */
    fun checkMultiValueEntry(key: T_2) {
        val removed = (position as androidx.collection.v_2<Any, Any>).e(key)
        if (removed != null) {
            if (removed !is androidx.collection.u_2<*>) {
                throw ClassCastException()
            }
            val content = removed.a
            if (removed.b > 0) {
                // the stored value is never of the expected type
                if (content[0] == null) {
                    throw NullPointerException(
                        "null cannot be cast to non-null type V of androidx.compose.runtime.collection.MultiValueMap"
                    )
                }
                throw ClassCastException()
            }
        }
    }

    /**
     * Logs the event under the context currently in value. Any Throwable, failed casts included,
     * is logged under "BillingLogger" and dropped, so billing logging never throws to its caller.
     */
    fun logEvent(event: a1_2?) {
        try {
            logEventWithContext(event, value as k1_2?)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * value is replaced by the object built after passing code to k1_2.B. That change therefore
     * stays for every later log call on this instance, not only for this event.
     */
    fun logEventWithCode(event: a1_2?, code: Int) {
        try {
            val builder: q0_2 = (value as k1_2).l() as j1_2
            builder.c()
            k1_2.B(builder.b as k1_2, code)
            value = builder.a() as k1_2
            logEvent(event)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * code is stored back into value as in logEventWithCode, but time is applied only to a local
     * copy. For example, time 500 changes this record alone, and time 0 skips that step, so the
     * record uses value exactly as it now stands.
     */
    fun logEventWithCodeAndTime(event: a1_2?, code: Int, time: Long) {
        try {
            val builder: q0_2 = (value as k1_2).l() as j1_2
            builder.c()
            k1_2.B(builder.b as k1_2, code)
            var context = builder.a() as k1_2
            value = context
            if (time != 0L) {
                val timeBuilder: q0_2 = context.l() as j1_2
                timeBuilder.c()
                k1_2.D(timeBuilder.b as k1_2, time)
                context = timeBuilder.a() as k1_2
            }
            logEventWithContext(event, context)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * flag is written into a rebuilt copy of the event through its t() detail. value is never
     * reassigned here, and time is applied only to this record's context; a time of 0 uses value
     * as it is.
     */
    fun logEventWithFlag(event: a1_2?, time: Long, flag: Boolean) {
        try {
            // A null event makes event!! throw, and the catch below logs that and drops the event.
            val eventBuilder: q0_2 = event!!.l() as Z0_2
            val detailBuilder: q0_2 = event.t().l() as n1_2
            detailBuilder.c()
            p1.p(detailBuilder.b as p1, flag)
            eventBuilder.c()
            a1_2.o(eventBuilder.b as a1_2, detailBuilder.a() as p1)
            val flaggedEvent = eventBuilder.a() as a1_2
            val context: k1_2?
            if (time == 0L) {
                context = value as k1_2?
            } else {
                val contextBuilder: q0_2 = (value as k1_2).l() as j1_2
                contextBuilder.c()
                k1_2.D(contextBuilder.b as k1_2, time)
                context = contextBuilder.a() as k1_2
            }
            logEventWithContext(flaggedEvent, context)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Replays the maps that were buffered before a listener attached, in insertion order, then
     * clears the list so they are not sent twice. The sink is kept in position for later events.
     * If emit throws, the list is not cleared.
     */
    override fun onListen(arguments: Any?, sink: EventEmitter) {
        val pending = value as ArrayList<Map<Any?, Any?>>
        for (map in pending) {
            sink.emit(map)
        }
        pending.clear()
        position = sink
    }

    /**
     * Dropping the sink means a later listener starts from a null position.
     */
    override fun onCancel() {
        position = null
    }

    /**
     * Puts the trigger back on the pending list and then applies exponential backoff. With a limit
     * of 8, for example, failures wait 1, 2, 4 and 8 seconds; the next failure sees 16, which is
     * over 8, so it resets to 1 and schedules no retry.
     */
    override fun onFailure(t: Throwable) {
        val registrar = position as TriggerRegistrar
        registrar.checkOnWorkerThread()
        registrar.registering = false
        registrar.pendingTriggers().add(value as zzoh)
        // The backoff limit comes from a measurement flag whose value is read as an Int.
        val backoffLimit = MeasurementFlags.triggerBackoffLimit.get(null) as Int
        val backoff = registrar.backoffSeconds
        val host = registrar.host
        if (backoff > backoffLimit) {
            registrar.backoffSeconds = 1
            val log = host.log
            MeasurementHost.checkLogInitialized(log)
            val appId: LogArgument = MeasurementLog.wrap(host.getIdentity().getAppId())
            val error: LogArgument = MeasurementLog.wrap(t.toString())
            log.warning.logWithTwoArgs("registerTriggerAsync failed. May try later. App ID, throwable", appId, error)
            return
        }
        val log = host.log
        MeasurementHost.checkLogInitialized(log)
        val appId: LogArgument = MeasurementLog.wrap(host.getIdentity().getAppId())
        val delay: LogArgument = MeasurementLog.wrap(registrar.backoffSeconds.toString())
        val error: LogArgument = MeasurementLog.wrap(t.toString())
        log.warning.logWithThreeArgs(
            "registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error
        )
        val currentBackoff = registrar.backoffSeconds
        // The DelayedTask is created the first time it is needed and reused after that, so each
        // failure reschedules the same task.
        if (registrar.retryTask == null) {
            registrar.retryTask = DelayedTask(registrar, host, 1)
        }
        // backoffSeconds is counted in seconds, so it is multiplied by 1000 to give the delay in
        // milliseconds.
        registrar.retryTask!!.schedule(currentBackoff * 1000L)
        // exponential backoff for the next retry
        val doubled = registrar.backoffSeconds
        // The doubling happens after scheduling, so the delay just scheduled is the value from
        // before doubling.
        registrar.backoffSeconds = doubled + doubled
    }

    /**
     * Loads the saved timestamp map and adds this trigger's entry to it, where a put with an
     * existing key replaces that entry. The whole map is then saved again, the registration state
     * is reset, and the next trigger is started.
     */
    override fun onSuccess(result: Any?) {
        val registrar = position as TriggerRegistrar
        registrar.checkOnWorkerThread()
        val host = registrar.host
        val prefs = host.prefs
        MeasurementHost.checkPrefsInitialized(prefs)
        val timestamps = prefs.loadTriggerTimestamps()
        val trigger = value as zzoh
        val timestamp = trigger.b
        timestamps.put(trigger.c, timestamp)
        val storePrefs = host.prefs
        MeasurementHost.checkPrefsInitialized(storePrefs)
        // The map is saved as two parallel arrays, so index i of uriSources pairs with index i of
        // uriTimestamps.
        val sources = IntArray(timestamps.size())
        val times = LongArray(timestamps.size())
        for (i in 0 until timestamps.size()) {
            sources[i] = timestamps.keyAt(i)
            times[i] = timestamps.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", sources)
        bundle.putLongArray("uriTimestamps", times)
        storePrefs.triggerUriStore.putBundle(bundle)
        // Resetting backoffSeconds to 1 means the next failure starts its backoff from the
        // shortest delay.
        registrar.registering = false
        registrar.backoffSeconds = 1
        val log = host.log
        MeasurementHost.checkLogInitialized(log)
        log.verbose.logWithArg(trigger.a, "Successfully registered trigger URI")
        // Called only after the state is reset, so the next registration does not see this one as
        // still running.
        registrar.registerNextTrigger()
    }

    /**
     * Combines the steps above: code is stored back into value, flag goes into a copy of the
     * event, and time affects only this record's context.
     */
    fun logEventWithCodeTimeAndFlag(event: a1_2?, code: Int, time: Long, flag: Boolean) {
        try {
            val builder: q0_2 = (value as k1_2).l() as j1_2
            builder.c()
            k1_2.B(builder.b as k1_2, code)
            value = builder.a() as k1_2
            val eventBuilder: q0_2 = event!!.l() as Z0_2
            val detailBuilder: q0_2 = event.t().l() as n1_2
            detailBuilder.c()
            p1.p(detailBuilder.b as p1, flag)
            eventBuilder.c()
            a1_2.o(eventBuilder.b as a1_2, detailBuilder.a() as p1)
            val flaggedEvent = eventBuilder.a() as a1_2
            val context: k1_2?
            if (time == 0L) {
                context = value as k1_2?
            } else {
                val contextBuilder: q0_2 = (value as k1_2).l() as j1_2
                contextBuilder.c()
                k1_2.D(contextBuilder.b as k1_2, time)
                context = contextBuilder.a() as k1_2
            }
            logEventWithContext(flaggedEvent, context)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Wraps status in a new record that carries the current context from value and sends it
     * through the transport in position; any failure is logged and dropped.
     */
    fun logStatus(status: g1_2?) {
        try {
            val recordBuilder: q1_2 = r1_2.p()
            recordBuilder.d(value as k1_2?)
            recordBuilder.c()
            r1_2.s(recordBuilder.b as r1_2, status)
            val record = recordBuilder.a() as r1_2
            (position as BillingEventTransport).log(record)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Runs when reconnection finishes. The completer in value is given the result first, then a
     * follow-up runs if the client's B is set: directly when already on the main looper, otherwise
     * posted through client.e.
     */
    override fun r(result: com.android.billingclient.api.t_2) {
        com.google.android.gms.internal.play_billing.t_2.g(
            "BillingClient",
            "Reconnection finished with result: " + result.a
        )
        try {
            (value as B1_2).a(result)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingClient", "Exception setting completer.", e)
        }
        val client = position as com.android.billingclient.api.g_2
        if (client.B != null) {
            val task = TaggedRunnable(16, this, result)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                client.e.post(task)
            }
        }
    }

    /**
     * Sends update as a record under the current context in value; a failure is logged and not
     * rethrown.
     */
    fun logUpdate(update: u1_2?) {
        try {
            val eventTransport = position as BillingEventTransport
            val recordBuilder: q1_2 = r1_2.p()
            recordBuilder.d(value as k1_2?)
            recordBuilder.c()
            r1_2.u(recordBuilder.b as r1_2, update)
            eventTransport.log(recordBuilder.a() as r1_2)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Tries the support fragment first and falls back to the platform fragment. If the holder has
     * neither, the call does nothing.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val holder = value as FragmentHolder
        val supportFragment = holder.supportFragment as Fragment?
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode)
            return
        }
        val nativeFragment = holder.nativeFragment as android.app.Fragment?
        if (nativeFragment != null) {
            nativeFragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A null entry returns before any record is built.
     */
    fun logEntry(entry: v1?) {
        if (entry == null) {
            return
        }
        try {
            val recordBuilder: q1_2 = r1_2.p()
            recordBuilder.d(value as k1_2?)
            recordBuilder.c()
            r1_2.o(recordBuilder.b as r1_2, entry)
            (position as BillingEventTransport).log(recordBuilder.a() as r1_2)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Kind 22 sends reports once the app settings arrive. Any other kind reads result as the
     * decision on whether cached reports should be sent or deleted.
     */
    override fun then(result: Any?): Task<*> {
        when (kind) {
            22 -> {
                val task: Task<*>
                // Null settings produce a task that is already complete with a null result, rather
                // than a failed task, so no report is sent.
                if ((result as AppSettings?) == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings, cannot send reports at crash time.",
                        null
                    )
                    task = TaskUtils.forResult(null)
                } else {
                    val sender = position as CrashReportSender
                    val controller = sender.controller
                    val pending = CrashController.pendingTask(controller)
                    val reportSender = controller.reportSender
                    val executor = controller.worker.executor
                    // The returned task waits for both the controller's pending task and the send.
                    // The session id in value is passed only when includeSessionId is set.
                    task = TaskUtils.whenAll(
                        Arrays.asList<Task<*>>(
                            pending,
                            reportSender.sendReports(if (sender.includeSessionId) value as String? else null, executor)
                        )
                    )
                }
                return task
            }
            else -> {
                // A null result makes !! throw before anything is deleted or sent.
                val shouldSend = result as Boolean?
                val send: Boolean = shouldSend!!
                val controller = position as CrashController
                val task: Task<*>
                // When the answer is false, the cached report files in the base directory and the
                // three report directories are deleted, unsentReportsHandled is completed, and a
                // completed task is returned.
                if (!send) {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
                    }
                    val filter: TaggedFileFilter = CrashController.reportFileFilter
                    for (file in CrashFileStore.safeList(controller.fileStore.baseDir.listFiles(filter))) {
                        file.delete()
                    }
                    val store = controller.reportSender.persistence.fileStore
                    ReportPersistence.deleteAll(CrashFileStore.safeList(store.reportsDir.listFiles()))
                    ReportPersistence.deleteAll(CrashFileStore.safeList(store.priorityReportsDir.listFiles()))
                    ReportPersistence.deleteAll(CrashFileStore.safeList(store.nativeReportsDir.listFiles()))
                    controller.unsentReportsHandled.setResult(null)
                    task = TaskUtils.forResult(null)
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
                    }
                    val dataCollection = controller.dataCollection
                    if (!send) {
                        throw IllegalStateException("An invalid data collection token was used.")
                    }
                    // Completes dataCollection.approval before chaining the send onto the task in
                    // value.
                    dataCollection.approval.setResult(null)
                    val executor = controller.worker.executor
                    val continuation = ReportContinuation(this)
                    // ReportContinuation holds this instance and runs on the worker executor only
                    // if the task in value succeeds.
                    task = (value as TaskImpl).onSuccessTask(executor, continuation)
                }
                return task
            }
        }
    }

    /**
     * Runs when reconnection fails. The completer receives f0_2.j, and the same main-thread
     * dispatch as in r follows, but with a TaggedJob that carries no result.
     */
    override fun u() {
        com.google.android.gms.internal.play_billing.t_2.g("BillingClient", "Reconnection attempt failed.")
        try {
            (value as B1_2).a(f0_2.j)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingClient", "Exception setting completer.", e)
        }
        val client = position as com.android.billingclient.api.g_2
        if (client.B != null) {
            val task = TaggedJob(16, this)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                client.e.post(task)
            }
        }
    }

    /**
     * Every event log call ends here. The context passed in may differ from value, as when a time
     * is applied to one record only. A null event is skipped, and failures are logged and dropped.
     */
    fun logEventWithContext(event: a1_2?, context: k1_2?) {
        if (event == null) {
            return
        }
        try {
            val recordBuilder: q1_2 = r1_2.p()
            recordBuilder.d(context)
            recordBuilder.c()
            r1_2.q(recordBuilder.b as r1_2, event)
            val record = recordBuilder.a() as r1_2
            (position as BillingEventTransport).log(record)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Works like logEventWithContext, but the payload goes through r1_2.r instead of r1_2.q; a
     * null detail is skipped.
     */
    fun logDetailWithContext(detail: d1_2?, context: k1_2?) {
        if (detail == null) {
            return
        }
        try {
            val recordBuilder: q1_2 = r1_2.p()
            recordBuilder.d(context)
            recordBuilder.c()
            r1_2.r(recordBuilder.b as r1_2, detail)
            (position as BillingEventTransport).log(recordBuilder.a() as r1_2)
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Returns the holder given to a kind 13 instance, which accept passes to
     * requestLocationUpdates.
     */
    override fun getListenerHolder(): ListenerHolder<*>? {
        return value as ListenerHolder<*>?
    }

    /**
     * Completes the TaskSource kept in position with a null result.
     */
    override fun complete() {
        (position as TaskSource).setResult(null)
    }
}
