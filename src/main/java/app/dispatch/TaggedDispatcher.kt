/*
 * Packs many unrelated callbacks into one class: an integer tag picks the behaviour, and a single
 * value field holds the object that behaviour works on. Each constructor sets the tag and fills
 * value, sometimes building that object itself. Each overridden method casts value to the one type
 * it expects, so calling a method on an instance built for a different tag fails with
 * ClassCastException. The result-map callbacks answer their ChannelResult at most once and then
 * null value, so later callbacks do nothing. updateState retries a compare-and-set on the stored
 * state until its write lands.
 */
package app.dispatch

import engine.ChannelHandler
import engine.Messenger

import social.ProfileManager
import social.ResultCallback
import social.SdkException

import flow.MutableState
import flow.StateFlows

import symbols.Symbol

import model.Source
import model.SourceWrapper

import insets.InsetsListener
import insets.InsetsLookup
import insets.ViewInsets
import insets.ViewSupport

import inject.Factory
import inject.Provider

import channel.MethodCall
import channel.MethodChannel
import channel.MethodHandler
import channel.MethodResult
import channel.StandardCodec

import stage.FinalStage
import stage.InitialStage
import stage.ProgressStage
import stage.Stage
import stage.StageDefaults

import animation.KeyframeAnimation
import animation.PathAnimation
import animation.PointAnimation

import animatable.AnimatableValue

import keyframe.Keyframe

import lifecycle.DeferredHelper
import lifecycle.DelegateListener
import lifecycle.LifecycleDelegate

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ClipDescription
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.support.v4.media.session.t_2
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout

import androidx.appcompat.app.M_2
import androidx.appcompat.widget.s1_2
import androidx.appcompat.widget.t1_2
import androidx.collection.v_2

import location.BinderProxy
import location.LocationClient
import location.LocationService
import location.LocationServiceProxy
import location.MockLocationClient
import location.Parcels
import location.ResultHolderCallback
import location.StatusResultHolder

import auth.ProfileRequest
import auth.ResultMap

import cache.MemoryCache

import drawscope.DrawDefaults
import drawscope.DrawParams
import drawscope.EmptyCanvas

import errors.NoBranchError

import events.EventListener

import geometry.Sizes

import inputcontent.ContentInfo

import localization.LocalizedStrings

import platform.ContextClient

import processtext.ProcessTextHandler

import reply.ChannelResult

import sentinel.NullSentinel

import unit.Density
import unit.LayoutDirection

import com.facebook.AccessToken
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.StatusCallback
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.ICancelToken
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView

import java.lang.reflect.Method
import java.util.Objects

import menu.MenuCallback
import menu.MenuModel

import plugin.PluginState

import tasks.CancelListener
import tasks.CompletionSource

/**
 * tag is fixed at construction and selects branches inside the when blocks below; value is mutable
 * because some callbacks clear it after answering, and one constructor replaces it after the
 * primary constructor stored null.
 */
class TaggedDispatcher(@JvmField val tag: Int, @JvmField var value: Any?) : MenuCallback, EventListener, ResultCallback, Factory, MethodHandler, Density, DelegateListener, AnimatableValue, InsetsListener, androidx.appcompat.widget.p_2, RemoteCall<Api.AnyClient, Any?>, OnCompleteListener<Any?>, CancelListener, com.dexterous.flutterlocalnotifications.h_2 {

    /**
     * Tag 9 registers this instance on the sensitive-content channel with handler id 7; every
     * other tag registers on the mouse-cursor channel with id 5. Both channels use the standard
     * codec, and value stays null.
     */
    constructor(messenger: Messenger, tagValue: Int) : this(tagValue, null) { when (tagValue) {
        9 -> {
            val handler = ChannelHandler(7, this)
            val codec = StandardCodec.INSTANCE
            val methodChannel = MethodChannel(messenger, "flutter/sensitivecontent", codec, null)
            methodChannel.setHandler(handler)
        }
        else -> {
            val handler = ChannelHandler(5, this)
            val codec = StandardCodec.INSTANCE
            val methodChannel = MethodChannel(messenger, "flutter/mousecursor", codec, null)
            methodChannel.setHandler(handler)
        }
    } }

    /**
     * Only tags 13 and 14 build a value; any other tag leaves value null, and later casts on it
     * would fail.
     */
    constructor(tagValue: Int) : this(tagValue, null) { when (tagValue) {
        13 -> {
            // Tag 13 starts from defaults: default density, left-to-right layout, an empty canvas
            // and zero size. getDensity and getFontScale read this DrawParams later.
            val density = DrawDefaults.density
            val ltr = LayoutDirection.Ltr
            val canvas = EmptyCanvas()
            val size = Sizes.zero
            val params = DrawParams()
            params.density = density
            params.layoutDirection = ltr
            params.canvas = canvas
            params.size = size
            value = params
        }
        // Tag 14 seeds a state flow with the START stage, which getState reads and updateState
        // advances.
        14 -> value = StateFlows.create(StageDefaults.START)
    } }

    /**
     * requireNonNull fails fast here, so onDelegateReady never sees a null helper.
     */
    constructor(helper: DeferredHelper) : this(15, Objects.requireNonNull(helper)) { }

    /**
     * Tag 19 builds a memory cache sized from the device's memory class; any other tag wraps the
     * context in a ContextClient.
     */
    constructor(context: Context, tagValue: Int) : this(tagValue, null) { when (tagValue) {
        19 -> {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // a seventh of the app's memory class, in bytes
            val maxSize = ((if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) activityManager.largeMemoryClass else activityManager.memoryClass) * 1048576L / 7L).toInt()
            value = MemoryCache(maxSize, 1)
        }
        else -> value = ContextClient(context, null)
    } }

    /**
     * A null or empty map stores null. Otherwise each entry is copied in iteration order into a
     * v_2 created with the map's size.
     */
    constructor(map: LinkedHashMap<*, *>?) : this(1, if (map != null && !map.isEmpty()) { val result = v_2<Any?, Any?>(map.size); for (entry in map.entries) { result.j(entry.key, entry.value) }; result } else null) { }

    constructor(loader: ClassLoader) : this(2, loader) { }

    /**
     * On API 25 and above the three arguments go into a ContentInfo; below that they go to t_2
     * with an extra argument of 4 in third place.
     */
    constructor(contentUri: Uri?, clipDescription: ClipDescription?, linkUri: Uri?) : this(11, if (Build.VERSION.SDK_INT >= 25) ContentInfo(contentUri, clipDescription, linkUri) else t_2(contentUri, clipDescription, 4, linkUri)) { }

    private fun onMenuIgnored(menu: MenuModel) { }

    /**
     * A RemoteException from cancelling is swallowed, so cancellation never throws back to the
     * task that triggered it.
     */
    override fun onCanceled() {
        try {
            (value as ICancelToken).cancel()
        } catch (_: RemoteException) { }
    }

    /**
     * Tag 25 sends the stored PendingIntent to the location service. Every other tag hands the
     * stored Location to a mock client along with the completion source.
     */
    override fun accept(remoteClient: Api.AnyClient, completion: CompletionSource) {
        when (tag) {
            25 -> {
                val client: BaseGmsClient<*> = remoteClient as LocationClient
                // The completion source is wrapped as a result holder and then as a status
                // callback, so the remote side can report its outcome through the binder written
                // below.
                val holder = ResultHolderCallback(completion)
                Preconditions.checkNotNull(holder, "ResultHolder not provided.")
                val callback = StatusCallback(holder)
                val service: BinderProxy = client.service as LocationService as LocationServiceProxy
                // The PendingIntent is written before the callback binder, and transaction code 73
                // is sent. This order is what the receiving side reads.
                val parcel = service.obtainParcel()
                Parcels.writeParcelable(parcel, value as PendingIntent?)
                Parcels.writeBinder(parcel, callback)
                service.transact(73, parcel)
            }
            else -> {
                val mockClient = remoteClient as MockLocationClient
                mockClient.setMockLocation(value as Location?, completion)
            }
        }
    }

    /**
     * Tag 0 ignores the request. For other tags, value must be an M_2: the panel is closed when
     * the check on menuCallback.a.a returns true. Otherwise it is opened only if the window
     * callback agrees to prepare it.
     */
    override fun openPanelMenu(menu: MenuModel) { when (tag) {
        0 -> { }
        else -> {
            val menuCallback = value as M_2
            val windowCallback = menuCallback.b
            if (menuCallback.a.a.p()) {
                windowCallback.onPanelClosed(108, menu)
            } else if (windowCallback.onPreparePanel(0, null, menu)) {
                windowCallback.onMenuOpened(108, menu)
            }
        }
    } }

    /**
     * Refits the target view's margins to the incoming insets and keeps a guard view sized to the
     * top margin. It then passes the insets on to the view, with the top inset set to 0 whenever
     * the guard is shown and delegate.H is false.
     */
    override fun applyInsets(view: View, insets: ViewInsets): ViewInsets? {
        // The original top is kept so the insets are replaced only when newTop actually changes.
        // Unchanged insets are passed through as the same object.
        val initialTop = insets.top()
        val delegate = value as androidx.appcompat.app.F_2
        var newTop = insets.top()
        val targetView = delegate.v
        var showGuard = false
        var shown = false
        if (targetView != null && targetView.layoutParams is ViewGroup.MarginLayoutParams) {
            val marginLayoutParams = targetView.layoutParams as ViewGroup.MarginLayoutParams
            if (targetView.isShown) {
                // Both rects are created together on first use and reused afterwards, so later
                // calls allocate nothing.
                if (delegate.Z0 == null) {
                    delegate.Z0 = Rect()
                    delegate.a1 = Rect()
                }
                val rect = delegate.Z0
                val localInsets = delegate.a1
                rect.set(insets.left(), insets.top(), insets.right(), insets.bottom())
                val group = delegate.A
                if (Build.VERSION.SDK_INT >= 29) {
                    // From API 29 the rect goes straight to s1_2.a; older versions use the
                    // reflective path below.
                    s1_2.a(group, rect, localInsets)
                } else {
                    // older platforms only expose computeFitSystemWindows through reflection
                    if (!t1_2.a) {
                        // The flag is set before the lookup is tried, so a missing method is
                        // searched for only once; later calls find a null Method and skip the
                        // invoke.
                        t1_2.a = true
                        try {
                            t1_2.b = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            if (!t1_2.b.isAccessible) {
                                t1_2.b.setAccessible(true)
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method: Method? = t1_2.b
                    if (method != null) {
                        try {
                            // Failures here are only logged. In that case rect still holds the raw
                            // insets used for the margins below.
                            method.invoke(group, rect, localInsets)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                val top = rect.top
                val left = rect.left
                val right = rect.right
                // Without root insets, the guard's side margins fall back to 0.
                val rootInsets = InsetsLookup.rootInsets(delegate.A)
                val rootLeft: Int = if (rootInsets == null) 0 else rootInsets.left()
                val rootRight: Int = if (rootInsets == null) 0 else rootInsets.right()
                val changed: Boolean
                // The margins are written only when one of them differs, and changed records this
                // so the layout params are reassigned only when needed.
                if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left && marginLayoutParams.rightMargin == right) {
                    changed = false
                } else {
                    marginLayoutParams.topMargin = top
                    marginLayoutParams.leftMargin = left
                    marginLayoutParams.rightMargin = right
                    changed = true
                }
                val context = delegate.k
                // A guard is created only once a positive top appears. It starts GONE, with the
                // height of the new top margin and the root's side insets, and is added last to
                // delegate.A. If the top is 0 and no guard exists yet, nothing is created.
                if (top > 0 && delegate.C == null) {
                    delegate.C = View(context)
                    delegate.C!!.visibility = View.GONE
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, 51)
                    layoutParams.leftMargin = rootLeft
                    layoutParams.rightMargin = rootRight
                    delegate.A.addView(delegate.C, -1, layoutParams)
                } else if (delegate.C != null) {
                    // An existing guard is resized only when its height or side margins differ, so
                    // unchanged insets do not trigger a new layout.
                    val guardLayoutParams = delegate.C!!.layoutParams as ViewGroup.MarginLayoutParams
                    if (guardLayoutParams.height != marginLayoutParams.topMargin || guardLayoutParams.leftMargin != rootLeft || guardLayoutParams.rightMargin != rootRight) {
                        guardLayoutParams.height = marginLayoutParams.topMargin
                        guardLayoutParams.leftMargin = rootLeft
                        guardLayoutParams.rightMargin = rootRight
                        delegate.C!!.layoutParams = guardLayoutParams
                    }
                }
                showGuard = delegate.C != null
                // The colour is picked only while the guard is not yet visible, by the light
                // status bar flag.
                if (delegate.C != null && delegate.C!!.visibility != View.VISIBLE) {
                    delegate.C!!.setBackgroundColor(if ((delegate.C!!.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) context.getColor(2131034118) else context.getColor(2131034117))
                }
                // Example: a top inset of 63 on a shown target with H false creates the guard,
                // sets showGuard, sets topMargin to 63 and newTop to 0. The view then receives
                // insets with a top of 0.
                shown = changed
                if (!delegate.H && showGuard) {
                    newTop = 0
                }
            } else {
                // When the target is hidden its top margin is reset to 0, and showGuard stays
                // false, so the guard below is hidden.
                if (marginLayoutParams.topMargin != 0) {
                    marginLayoutParams.topMargin = 0
                    shown = true
                }
            }
            if (shown) {
                targetView.layoutParams = marginLayoutParams
            }
        }
        // The guard's visibility is set on every pass, which hides it once the target is gone or
        // not shown.
        if (delegate.C != null) {
            val guardView = delegate.C
            val visibility: Int = if (showGuard) View.VISIBLE else View.GONE
            guardView!!.visibility = visibility
        }
        return ViewSupport.dispatchApplyInsets(view, if (initialTop != newTop) insets.replace(insets.left(), newTop, insets.right(), insets.bottom()) else insets)
    }

    fun getState(): Stage {
        return (value as MutableState).value as Stage
    }

    /**
     * With a locale tag, lookup runs in a context copied from the base configuration with that
     * locale set. The identifier is still searched in the base package. A name that is not found
     * gives identifier 0, and the method returns null.
     */
    fun localizedString(name: String?, localeTag: String?): String? {
        val strings = value as LocalizedStrings
        var resourceContext = strings.context
        if (localeTag != null) {
            val locale = LocalizedStrings.localeOf(localeTag)
            val configuration = Configuration(strings.context.resources.configuration)
            configuration.setLocale(locale)
            resourceContext = strings.context.createConfigurationContext(configuration)
        }
        val packageName = strings.context.packageName
        val identifier = resourceContext.resources.getIdentifier(name, "string", packageName)
        if (identifier != 0) {
            return resourceContext.resources.getString(identifier)
        }
        return null
    }

    /**
     * Needs a non-empty list, since index 0 is read unchecked. Only the first keyframe decides
     * between a point animation and a path animation.
     */
    override fun createAnimation(): KeyframeAnimation {
        val keyframes = value as ArrayList<*>
        if ((keyframes[0] as Keyframe).isStatic()) {
            return PointAnimation(keyframes, 1)
        }
        return PathAnimation(keyframes)
    }

    override fun get(): Any {
        // Each call asks the provider again and wraps the result in a new SourceWrapper.
        val source = (value as Provider).get() as Source
        return SourceWrapper(source)
    }

    override fun getDensity(): Float {
        return (value as DrawParams).density.getDensity()
    }

    override fun getKeyframes(): List<*> {
        return value as ArrayList<*>
    }

    override fun i() {
        (value as MethodResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    override fun getFontScale(): Float {
        return (value as DrawParams).density.getFontScale()
    }

    /**
     * Every branch returns false, so selecting an item is never reported as handled. Tag 0 only
     * checks that value is a NavigationView.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        when (tag) {
            0 -> {
                value as NavigationView
                return false
            }
            else -> return false
        }
    }

    /**
     * True only for exactly one keyframe that is itself static. An empty list gives false, because
     * the size check runs first.
     */
    override fun isStatic(): Boolean {
        val keyframes = value as ArrayList<*>
        return keyframes.size == 1 && (keyframes[0] as Keyframe).isStatic()
    }

    /**
     * The reply is a map with status Error and a nested error map holding the exception message.
     */
    override fun onError(error: SdkException) {
        val map = ResultMap()
        map.put("status", "Error")
        val details = ResultMap()
        details.put("developerMessage", error.message)
        map.put("error", details)
        val result = value as ChannelResult?
        if (result != null) {
            result.success(map)
            // Clearing value makes this result single-use: a later onError, onCancel or onSuccess
            // finds null and sends nothing.
            value = null
        }
    }

    override fun o(granted: Boolean) {
        (value as MethodResult).success(granted)
    }

    override fun onCancel() {
        val map = ResultMap()
        map.put("status", "Cancel")
        val result = value as ChannelResult?
        if (result != null) {
            result.success(map)
            value = null
        }
    }

    /**
     * Success is checked before cancellation. A failure carrying an ApiException passes that
     * exception's status along, and any other failure becomes an internal error.
     */
    override fun onComplete(task: Task<Any?>) {
        val holder = value as StatusResultHolder
        if (task.isSuccessful) {
            holder.setResult(Status.RESULT_SUCCESS)
            return
        }
        if (task.isCanceled) {
            holder.setFailedResult(Status.RESULT_CANCELED)
            return
        }
        val exception = task.exception
        if (exception is ApiException) {
            holder.setFailedResult(exception.status)
            return
        }
        holder.setFailedResult(Status.RESULT_INTERNAL_ERROR)
    }

    /**
     * Tag 6 only checks that value is a PluginState and answers nothing. Other tags serve the two
     * ProcessText methods when a handler is present; unknown methods get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (tag) {
            6 -> {
                value as PluginState
                return
            }
            else -> {
                val holder = value as com.android.billingclient.api.j
                if (holder.c as ProcessTextHandler? != null) {
                    val method = call.method
                    val arguments = call.arguments
                    if (method != "ProcessText.processTextAction") {
                        if (method != "ProcessText.queryTextActions") {
                            result.notImplemented()
                        } else {
                            try {
                                val actions = (holder.c as ProcessTextHandler).queryTextActions()
                                result.success(actions)
                            } catch (e: IllegalStateException) {
                                result.error("error", e.message, null)
                            }
                        }
                    } else {
                        try {
                            // The arguments are read by position: action id, text, then the
                            // read-only flag. processTextAction receives result and answers it
                            // itself.
                            val list = arguments as ArrayList<*>
                            val id = list[0] as String
                            val text = list[1] as String
                            val readOnly = list[2] as Boolean
                            (holder.c as ProcessTextHandler).processTextAction(id, text, readOnly, result)
                        } catch (e: IllegalStateException) {
                            result.error("error", e.message, null)
                        }
                    }
                }
                return
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val loginResult = result as com.facebook.login.F_2
        // With no current profile, the work is handed to a ProfileRequest built from this instance
        // and the login result, and nothing is answered here.
        if (ProfileManager.holder.getInstance().currentProfile == null) {
            ProfileRequest(this, loginResult)
            return
        }
        val accessToken: AccessToken = loginResult.a
        val resultMap = ResultMap(accessToken)
        val result = value as ChannelResult?
        if (result != null) {
            result.success(resultMap)
            value = null
        }
    }

    /**
     * The delegate is set before the queued actions run, so each action can reach it. The list is
     * then cleared and set to null.
     */
    override fun onDelegateReady(delegate: LifecycleDelegate) {
        val helper = value as DeferredHelper
        helper.setDelegate(delegate)
        for (action in helper.pendingActions()) {
            helper.getDelegate()
            action.execute()
        }
        helper.pendingActions().clear()
        helper.setPendingActions(null)
    }

    /**
     * A lock-free transition: it reads the current stage, picks the next one, and retries until
     * compareAndSet sees the value it read. An initial stage or START is always replaced. A
     * progress stage is replaced only by a higher rank, so ranks 2 then 1 keep rank 2. A final
     * stage is kept, and any other type throws.
     */
    fun updateState(newState: Stage) {
        var state: MutableState
        var current: Any?
        var next: Any?
        do {
            state = value as MutableState
            current = state.value
            val currentStage = current as Stage
            next = currentStage
            if (next !is InitialStage && next != StageDefaults.START) {
                if (next !is ProgressStage) {
                    if (next !is FinalStage) {
                        throw NoBranchError(0)
                    }
                } else if (newState.rank > currentStage.rank) {
                    next = newState
                }
            } else {
                next = newState
            }
            // the flow stores null as a sentinel symbol
            val nullSymbol: Symbol = NullSentinel.NULL
            // Nulls are swapped for the flow's null sentinel on both sides, so the compare matches
            // what the flow stores.
            if (current == null) {
                current = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!state.compareAndSet(current, next))
    }

    companion object {
        @JvmStatic
        fun collectionItemInfo(rowIndex: Int, rowSpan: Int, columnIndex: Int, heading: Boolean, selected: Boolean, columnSpan: Int): TaggedDispatcher {
            return TaggedDispatcher(10, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected))
        }
    }

}
