/*
 * Runs one of many unrelated deferred jobs from a single Runnable. The constructor stores a
 * target, payload, argument and an integer kind, and run() later casts those three slots to the
 * types that kind expects and performs the job. The kinds that hold a TaskResult call setResult on
 * success and setException when an Exception is caught. The billing kinds check CrashHandler
 * before and during their reflective calls and pass any Throwable to it instead of letting it
 * escape. The two secondary constructors fix the kind and slot order for two cases; every other
 * kind relies on the caller placing values in the slots run() reads.
 */
package app.tasks

import analytics.AnalyticsWrapper
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaExtractor
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d_2
import androidx.fragment.app.k_2
import androidx.fragment.app.t0_2
import androidx.fragment.app.y0_2
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeyRequestInfo
import billing.AdvancedProxyInstaller
import billing.BillingClientVersion
import billing.BillingQueryClient
import billing.BillingQueryTask
import billing.BillingRequestListener
import billing.ProductType
import billing.ProxyHandler
import billing.ProxyInstaller
import billing.ReflectionUtil
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFd1wSDK
import com.appsflyer.internal.AFi1aSDK
import com.appsflyer.internal.AFj1rSDK
import com.facebook.FacebookRequestError
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.internal.measurement.k3_2
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.g_2
import com.yy.yyeva.util.EvaJniUtil
import crashlytics.CrashlyticsCore
import crashreport.CrashlyticsController
import crashshield.CrashHandler
import datacollection.DataCollectionController
import decoder.HardDecoder
import emoji.EmojiCompatInitializer
import emoji.FontLoadListener
import emoji.FontLoader
import emoji.FontRequestLoader
import events.SessionEvent
import facebook.FacebookException
import facebook.FacebookServiceException
import firebaseapp.FirebaseAppInstance
import firebasecore.PluginConfig
import firebasecore.PluginInfo
import fontprovider.FontProviderFinder
import futures.ListenableResult
import futures.ResultCallback
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterError
import kotlin.jvm.internal.Ref
import loading.InitCallback
import maps.SafeHashMap
import plugin.PluginHolder
import proxy.ProxyInvocationHandler
import results.TaskResult
import taskutil.TaskAwaiter
import java.io.Serializable
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runnable that performs one of several deferred callbacks, selected by [kind],
 * on [target] with [payload] and [argument].
 */
class DeferredTask(val target: Any?, val payload: Any?, val kind: Int, val argument: Any?) : Runnable {

    /**
     * Each branch casts the slots itself, so a slot of the wrong type fails with
     * ClassCastException, which leaves run() unless that branch's catch covers it; nullable casts
     * followed by !! fail with NullPointerException in the same way.
     */
    override fun run() {
        // Kinds 0 through 26 each have a branch, and any other value falls through to else.
        when (kind) {
            // The details string is read from payload and the error from argument, matching how
            // the constructor at the bottom fills them, and the helper receives the error before
            // the details.
            21 -> AFd1wSDK.a(target as AFd1wSDK, argument as Throwable?, payload as String?)
            0 -> {
                // A null code or message is replaced with an empty string, so sendEvent never
                // receives null for them; the second sendEvent parameter is null here, where
                // onFinish puts the video id.
                val failureCode = payload as String? ?: ""
                val failureMessage = argument as String? ?: ""
                (target as VodUploadPlugin).sendEvent("onFailure", null, failureCode, failureMessage)
            }
            1 -> {
                // A null result or file info does not suppress the event: each missing field
                // becomes an empty string and onFinish is still sent.
                val vodUploadResult = payload as VodUploadResult?
                val videoId = vodUploadResult?.getVideoid() ?: ""
                val imageUrl = vodUploadResult?.getImageUrl() ?: ""
                val uploadFileInfo = argument as UploadFileInfo?
                val bucket = uploadFileInfo?.getBucket() ?: ""
                val endpoint = uploadFileInfo?.getEndpoint() ?: ""
                (target as VodUploadPlugin).sendEvent("onFinish", videoId, mapOf("image_url" to imageUrl, "bucket" to bucket, "endpoint" to endpoint))
            }
            10 -> {
                val initializer = target as EmojiCompatInitializer
                val initCallback = payload as InitCallback
                val executor = argument as ThreadPoolExecutor
                try {
                    // If no provider holder is found, the RuntimeException below is caught by this
                    // same try, so the callback hears of the failure and the executor is shut
                    // down.
                    val holder = FontProviderFinder.find(initializer.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontRequestLoader = holder.loader as FontRequestLoader
                    // The executor is assigned under the loader's lock and before load() is
                    // called.
                    synchronized(fontRequestLoader.lock) {
                        fontRequestLoader.executor = executor
                    }
                    (holder.loader as FontLoader).load(FontLoadListener(initCallback, executor))
                } catch (throwable: Throwable) {
                    // Any Throwable ends here, including a failed cast of holder.loader: the
                    // callback gets onFailed and the executor is shut down so its pool is not left
                    // running.
                    initCallback.onFailed(throwable)
                    executor.shutdown()
                }
            }
            2 -> {
                val pluginHolder = target as PluginHolder
                val eventCallback = pluginHolder.callback
                // With no callback registered the event is dropped; the third onEvent argument is
                // always null from this path.
                if (eventCallback != null) {
                    eventCallback.onEvent(payload as String?, argument as Serializable?, null)
                }
            }
            7 -> {
                val app = payload as FirebaseAppInstance?
                val taskResult = argument as TaskResult?
                try {
                    // A null payload makes app!! throw NullPointerException, and ensureActive is
                    // called again before the options are read; anything thrown in this block is
                    // an Exception routed to taskResult by the catch.
                    app!!.ensureActive()
                    val name = app.name
                    app.ensureActive()
                    val options = PluginInfo.convertOptions(app.options)
                    val dataCollectionEnabled = app.isDataCollectionEnabled()
                    // The awaited plugin constants are cast to a map; a null map makes the
                    // checkNotNull below throw IllegalStateException, which the catch turns into
                    // an exception on taskResult.
                    val map = TaskAwaiter.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app)) as Map<String, Any>?
                    val firebasePluginConfig = PluginConfig()
                    firebasePluginConfig.name =
                        checkNotNull(name) { "Nonnull field \"name\" is null." }
                    firebasePluginConfig.source = options
                    firebasePluginConfig.enabled = dataCollectionEnabled
                    firebasePluginConfig.constants = checkNotNull(map) { "Nonnull field \"pluginConstants\" is null." }
                    // taskResult!! here and in the catch means a null argument escapes run()
                    // instead of being reported.
                    taskResult!!.setResult(firebasePluginConfig)
                } catch (e: Exception) {
                    taskResult!!.setException(e)
                }
            }
            12 -> {
                val fragmentTransitionCoordinator = argument as k_2?
                val targetFragment = (target as y0_2).c
                val payloadFragment = (payload as y0_2).c
                // The flag read from the coordinator picks which wrapped fragment is asked: true
                // picks the payload's fragment, false the target's.
                val isPop = fragmentTransitionCoordinator!!.o
                if (isPop) {
                    payloadFragment.getEnterTransitionCallback()
                } else {
                    targetFragment.getEnterTransitionCallback()
                }
            }
            5 -> {
                // Builds a dynamic proxy for the installer's listener interface, builds query
                // params reflectively from the product type, then invokes the query method with
                // client, params and proxy; once the class is flagged by CrashHandler the whole
                // job is skipped.
                val advancedProxyInstaller = target as AdvancedProxyInstaller
                val productType = payload as ProductType?
                val completionHandler = argument as Runnable?
                if (!CrashHandler.isObjectCrashing(AdvancedProxyInstaller::class.java)) {
                    try {
                        val listenerProxy = Proxy.newProxyInstance(
                            advancedProxyInstaller.listenerInterface.getClassLoader(),
                            arrayOf(advancedProxyInstaller.listenerInterface),
                            ProxyInvocationHandler(advancedProxyInstaller, arrayOf(productType, completionHandler))
                        )
                        val clientClass = advancedProxyInstaller.clientClass
                        val queryMethod = advancedProxyInstaller.queryMethod
                        // The client is null when this instance is flagged or its getter throws;
                        // the throwable goes to CrashHandler and the query still goes ahead.
                        val client = if (CrashHandler.isObjectCrashing(advancedProxyInstaller)) null else try {
                            advancedProxyInstaller.client
                        } catch (throwable: Throwable) {
                            CrashHandler.handleThrowable(advancedProxyInstaller, throwable)
                            null
                        }
                        // params stays null if the instance is flagged or any builder step throws;
                        // otherwise it is the result of newBuilder, then setType with the product
                        // type, then build, each step feeding the next.
                        var params: Any? = null
                        val builderClass = advancedProxyInstaller.builderClass
                        if (!CrashHandler.isObjectCrashing(advancedProxyInstaller)) {
                            try {
                                val builder = ReflectionUtil.invoke(advancedProxyInstaller.paramsClass, advancedProxyInstaller.newBuilderMethod, null)
                                // productType!! throws inside this try, so a null product type is
                                // reported against the instance and params stays null.
                                val typedBuilder = ReflectionUtil.invoke(builderClass, advancedProxyInstaller.setTypeMethod, builder, productType!!.type)
                                params = ReflectionUtil.invoke(builderClass, advancedProxyInstaller.buildMethod, typedBuilder)
                            } catch (throwable: Throwable) {
                                CrashHandler.handleThrowable(advancedProxyInstaller, throwable)
                            }
                        }
                        ReflectionUtil.invoke(clientClass, queryMethod, client, params, listenerProxy)
                    } catch (throwable: Throwable) {
                        // Failures outside the inner tries, such as proxy creation or the query
                        // call itself, are reported against the class rather than the instance.
                        CrashHandler.handleThrowable(AdvancedProxyInstaller::class.java, throwable)
                    }
                }
            }
            19 -> DrmSessionEventListener.EventDispatcher.f(
                target as DrmSessionEventListener.EventDispatcher,
                payload as DrmSessionEventListener?,
                argument as KeyRequestInfo?
            )
            20 -> AFa1tSDK.g(target as AFa1tSDK, payload as Context?, argument as Intent?)
            24 -> {
                val nativeAppHandler = target as NativeAppLoginMethodHandler
                val request = payload as LoginClient.Request?
                try {
                    // i runs before o with the same bundle and request; if either throws a
                    // Facebook exception, n is called with failure details instead.
                    nativeAppHandler.i(argument as Bundle?, request)
                    nativeAppHandler.o(argument as Bundle?, request)
                } catch (exception: FacebookServiceException) {
                    // A service exception passes its error's fields to n, while a plain
                    // FacebookException below gives n only the message, with the other two values
                    // null.
                    val facebookRequestError: FacebookRequestError = exception.error
                    nativeAppHandler.n(
                        request,
                        facebookRequestError.d,
                        facebookRequestError.a(),
                        facebookRequestError.b.toString()
                    )
                } catch (e: FacebookException) {
                    nativeAppHandler.n(request, null, e.message, null)
                }
            }
            26 -> {
                val hardDecoder = target as HardDecoder
                val mediaCodec = payload as MediaCodec?
                val mediaExtractor = argument as MediaExtractor?
                val evaJniUtil = EvaJniUtil.a
                // The clear frame is rendered with the player's native id before any decoder
                // resource is released.
                evaJniUtil.renderClearFrame(hardDecoder.player.nativeId)
                // All release steps share one try whose catch ignores everything, so a failure
                // part way skips the rest of this cleanup but never stops the flags below from
                // being reset.
                try {
                    // The codec is stopped before it is released, and a null codec or extractor is
                    // skipped by the safe calls.
                    mediaCodec?.stop()
                    mediaCodec?.release()
                    mediaExtractor?.release()
                    hardDecoder.surfaceTexture?.release()
                    hardDecoder.surfaceTexture = null
                    // Zeroing both timing fields means the next run starts its frame timing from
                    // zero.
                    val frameCounter = hardDecoder.frameCounter.value
                    frameCounter.startTime = 0L
                    frameCounter.lastTime = 0L
                    hardDecoder.player.pendingFrames.clear()
                    val playerState = hardDecoder.player
                    // The frame index is reset to -1 and the native texture is released last,
                    // after the pending frames are cleared.
                    playerState.frameIndex = -1
                    evaJniUtil.releaseTexture(playerState.nativeId)
                } catch (_: Throwable) {
                }
                // These steps run whether or not cleanup threw: the decoder is marked not running
                // and inactive, the listener is told of the release, and a pending restart is
                // performed.
                hardDecoder.isRunning = false
                hardDecoder.setActive(false)
                val player = hardDecoder.player
                if (player.hasListener) {
                    player.listener.onReleased()
                }
                // restart() runs before state is assigned, so state is 1 after this block even if
                // restart() changed it.
                if (hardDecoder.pendingRestart) {
                    hardDecoder.restart()
                }
                hardDecoder.state = 1
            }
            11 -> {
                val viewGroup = target as ViewGroup
                val view = payload as View?
                val fragmentOperation = argument as d_2?
                viewGroup.endViewTransition(view)
                fragmentOperation!!.c.a.c(fragmentOperation)
            }
            // The argument slot is passed before the payload, the reverse of slot order.
            13 -> t0_2.g(argument as Rect?, payload as View?)
            // Same dispatcher type as kind 19, but the third value is an exception rather than key
            // request info.
            18 -> DrmSessionEventListener.EventDispatcher.d(
                target as DrmSessionEventListener.EventDispatcher,
                payload as DrmSessionEventListener?,
                argument as Exception?
            )
            22 -> AFj1rSDK.e(target as AFj1rSDK, payload as AFi1aSDK?, argument as Runnable?)
            14 -> Util.c(target as ListenableFuture<*>?, payload as ListenableResult?, argument as ResultCallback?)
            // The argument slot is passed without a cast.
            15 -> Util.a(target as ListenableResult?, payload as Runnable?, argument)
            16 -> AudioRendererEventListener.EventDispatcher.i(
                target as AudioRendererEventListener.EventDispatcher,
                payload as Format?,
                argument as DecoderReuseEvaluation?
            )
            // payload is cast to a non-null Handler, so a null payload fails the cast before the
            // helper runs.
            17 -> AudioTrackAudioOutput.a(target as AudioTrack, payload as Handler, argument as ListenerSet<*>?)
            3 -> {
                // The client is read from the Ref when the job runs, not when it is created, so
                // whatever the ref holds at run time is what gets queried.
                val billingClientRef = target as Ref.ObjectRef<*>
                val billingClientVersion = payload as BillingClientVersion?
                val context = argument as Context?
                if (!CrashHandler.isObjectCrashing(BillingQueryTask::class.java)) {
                    // A null version or context throws inside the try and is reported against
                    // BillingQueryTask instead of escaping.
                    try {
                        (billingClientRef.element as BillingQueryClient).query(
                            ProductType.SUBS,
                            BillingRequestListener(billingClientVersion!!, context!!, 1)
                        )
                    } catch (throwable: Throwable) {
                        CrashHandler.handleThrowable(BillingQueryTask::class.java, throwable)
                    }
                }
            }
            4 -> {
                // Like kind 5, but the query method takes the product type directly with no params
                // builder, and the proxy's handler requires both product type and completion
                // handler.
                val proxyInstaller = target as ProxyInstaller
                val productType = payload as ProductType?
                val completionHandler = argument as Runnable?
                if (!CrashHandler.isObjectCrashing(ProxyInstaller::class.java)) {
                    try {
                        val listenerProxy = Proxy.newProxyInstance(
                            proxyInstaller.listenerInterface.getClassLoader(),
                            arrayOf(proxyInstaller.listenerInterface),
                            ProxyHandler(proxyInstaller, productType!!, completionHandler!!)
                        )
                        val clientClass = proxyInstaller.clientClass
                        val queryMethod = proxyInstaller.queryMethod
                        val client = if (CrashHandler.isObjectCrashing(proxyInstaller)) null else try {
                            proxyInstaller.client
                        } catch (throwable: Throwable) {
                            CrashHandler.handleThrowable(proxyInstaller, throwable)
                            null
                        }
                        // productType was already asserted non-null when the proxy was built, so
                        // its type is read directly.
                        ReflectionUtil.invoke(clientClass, queryMethod, client, productType.type, listenerProxy)
                    } catch (throwable: Throwable) {
                        CrashHandler.handleThrowable(ProxyInstaller::class.java, throwable)
                    }
                }
            }
            6 -> {
                val analyticsWrapper = target as AnalyticsWrapper
                val taskResult = argument as TaskResult?
                try {
                    val firebaseAnalytics = analyticsWrapper.analytics
                    val measurementClient = firebaseAnalytics.a
                    measurementClient.a(k3_2(measurementClient, payload as String?, 0))
                    // The result is completed with null only after the measurement call returns;
                    // any Exception from the chain goes to taskResult instead.
                    taskResult!!.setResult(null)
                } catch (e: Exception) {
                    taskResult!!.setException(e)
                }
            }
            23 -> {
                val customTabHandler = target as CustomTabLoginMethodHandler
                val request = payload as LoginClient.Request?
                try {
                    // A successful i leads to p with the bundle and a null error, and a failure
                    // leads to p with a null bundle and the exception, so each call to p carries
                    // one or the other.
                    customTabHandler.i(argument as Bundle?, request)
                    customTabHandler.p(request, argument as Bundle?, null)
                } catch (e: FacebookException) {
                    customTabHandler.p(request, null, e)
                }
            }
            9 -> {
                val arguments = payload as MutableMap<String?, Any?>?
                val taskResult = argument as TaskResult?
                val crashlyticsCore = target as CrashlyticsCore
                try {
                    // Example: arguments {"enabled": true} set collection to true and complete
                    // with {"isCrashlyticsCollectionEnabled": resolved value}; a missing key gives
                    // null, requireNonNull throws NullPointerException, and the catch reports it,
                    // as it does for a null arguments map.
                    val enabled = arguments!!.get("enabled")
                    Objects.requireNonNull(enabled)
                    // A non-Boolean value fails this cast with ClassCastException, which is also
                    // caught and sent to taskResult.
                    DataCollectionController.getInstance().setCollectionEnabled(enabled as Boolean?)
                    val safeHashMap = SafeHashMap()
                    safeHashMap.put(
                        "isCrashlyticsCollectionEnabled",
                        CrashlyticsCore.resolveEnabled(crashlyticsCore, FirebaseAppInstance.getInstance())
                    )
                    taskResult!!.setResult(safeHashMap)
                } catch (e: Exception) {
                    taskResult!!.setException(e)
                }
            }
            8 -> {
                val taskResult = payload as TaskResult?
                val firebaseAppInstance = argument as FirebaseAppInstance?
                val crashlyticsCore = target as CrashlyticsCore?
                try {
                    val safeHashMap = SafeHashMap()
                    // Only an app named "[DEFAULT]" gets the key, and any other name completes
                    // with an empty map; the value is resolved against
                    // FirebaseAppInstance.getInstance(), not the app passed in.
                    firebaseAppInstance!!.ensureActive()
                    if (firebaseAppInstance.name == "[DEFAULT]") {
                        safeHashMap.put(
                            "isCrashlyticsCollectionEnabled",
                            CrashlyticsCore.resolveEnabled(crashlyticsCore, FirebaseAppInstance.getInstance())
                        )
                    }
                    taskResult!!.setResult(safeHashMap)
                } catch (e: Exception) {
                    taskResult!!.setException(e)
                }
            }
            25 -> {
                val intent = payload as Intent?
                val taskResult = argument as TaskResult?
                val intentHandler = target as g_2
                try {
                    // finally completes taskResult with null even when handleIntent throws, and
                    // that exception still leaves run() after the result is set.
                    intentHandler.handleIntent(intent)
                } finally {
                    taskResult!!.setResult(null)
                }
            }
            // Any other kind (27) records a non-fatal Flutter error.
            else -> {
                val reportManager = (target as CrashlyticsController).reportManager
                // The thread and time are captured before the session checks, and this thread is
                // the one recorded with the event.
                val currentThread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val session = reportManager.session
                // An event is written only when there is no session or its active flag is false;
                // while the session is active, nothing is written from here.
                if (session == null || !session.active.get()) {
                    // Integer division truncates, so 5999 ms becomes 5 seconds.
                    val timestampSeconds = currentTimeMillis / 1000
                    val sessionId = reportManager.currentSessionId()
                    // With no current session id, the error is dropped after a warning.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    } else {
                        val sessionEvent = SessionEvent(sessionId, Collections.EMPTY_MAP, timestampSeconds)
                        val writer = reportManager.eventWriter
                        val message = "Persisting non-fatal event for session ".plus(sessionId)
                        // This message is built every time but logged only when verbose logging is
                        // on for this tag.
                        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        // The error comes from the payload slot, where the FlutterError
                        // constructor puts it.
                        writer.writeEvent(payload as FlutterError?, currentThread, "error", sessionEvent, false)
                    }
                }
            }
        }
    }

    /**
     * Fixes kind 21 and stores details as payload and the error as argument, the order run() reads
     * them in.
     */
    constructor(sdk: AFd1wSDK, error: Throwable, details: String) : this(sdk, details, 21, error)

    /**
     * Fixes kind 27, which has no branch of its own and therefore reaches else; the error goes in
     * payload.
     */
    constructor(controller: CrashlyticsController, error: FlutterError) : this(controller, error, 27, Collections.EMPTY_MAP)
}
