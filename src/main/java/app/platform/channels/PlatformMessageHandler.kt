/*
 * Lets one class play many callback roles, with the role chosen by an integer kind and the object
 * it works on held in target. Each constructor sets the kind, and some also build the target or
 * register a handler on a named JSON channel. Each interface method casts target to the type its
 * role needs, so calling a method the instance's role does not use fails with ClassCastException.
 * Only get() and onMethodCall branch on kind. The other methods rely on the type of target alone.
 * setHolder is the only method that swaps target after construction.
 */
package app.platform.channels

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContentInfo
import android.view.SoundEffectConstants
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.F_2
import androidx.fragment.app.FragmentActivity

import channels.BinaryHandler
import channels.BufferCodec
import channels.EventEmitter
import channels.JsonCodec
import channels.MessageSender
import channels.MethodHandler
import channels.MethodInvocation
import channels.MethodResult
import channels.NamedChannel
import channels.StreamListener

import com.airbnb.lottie.B_2
import com.android.billingclient.api.j
import com.dexterous.flutterlocalnotifications.a_2
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.location.zzem
import com.google.android.gms.tasks.Task

import common.InputEvent
import common.Mapper
import common.TextJoiner

import compat.ContentInfoCalls

import connection.PoolDelegate

import contentinfo.ContentInfoBuilder
import contentinfo.ContentInfoWrapper

import di.Dependency

import embedding.HostFragment

import engine.Messenger
import engine.Reply
import engine.ValueHolder

import events.SinkHolder

import functional.PairFunction

import inject.Provider

import io.flutter.plugin.editing.g_2
import io.flutter.plugin.platform.l_2

import layout.Coordinates

import location.ListenerHolderCallback
import location.LocationClient

import logging.DebugLog

import menu.ActionMenu
import menu.PresenterCallback

import messages.ClipboardFormat

import plugin.PlatformController

import pointer.PointerNode

import scheduling.TaskScheduler

import service.DefaultService

import sdk.SdkState

import tasks.CompletionSource
import tasks.TaskContinuation

import threads.NamedThreadFactory

import types.PlatformTypes

import vectors.ItemVector

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose callback object; [kind] selects which role an instance plays
 * and [target] holds the object that role works on.
 */
class PlatformMessageHandler : BinaryHandler, Provider, ContentInfoBuilder, MethodHandler, PairFunction,
    StreamListener, PresenterCallback, ListenerHolderCallback, TaskContinuation, RemoteCall<LocationClient, Void> {

    /**
     * Set once by a constructor. get() returns a new service only for kind 5, and onMethodCall
     * uses the platform-channel branch only for kind 8. Every other method ignores this value.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable because setHolder replaces it. A constructor may leave it null, as the spellcheck
     * and keyboard constructors do, because the property initializer runs first.
     */
    @JvmField
    var target: Any? = null

    /**
     * Stores both values unchanged; the caller must pass a target whose type matches the methods
     * that the kind will receive.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kinds 15, 17 and 20 get a fresh empty container or delegate. Every other kind gets the named
     * shared preferences file, opened with Context.MODE_PRIVATE.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Starts with a 16-slot backing array of nulls; dispatchAll, removeFinished and
            // updateChildren read and shrink this vector.
            15 -> target = ItemVector(arrayOfNulls<PointerNode>(16))
            17 -> target = PoolDelegate(TaskScheduler.INSTANCE)
            // A LinkedHashSet keeps insertion order and drops duplicate elements.
            20 -> target = LinkedHashSet<Any?>()
            else -> target = SdkState.applicationContext()
                .getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE)
        }
    }

    /**
     * Builds a SharedHandler of kind 10 around this instance and installs it as the handler of the
     * "flutter/spellcheck" channel with the JSON codec; target stays null.
     */
    constructor(messenger: Messenger) {
        kind = 10

        val spellCheckHandler = SharedHandler(10, this)
        NamedChannel(messenger, "flutter/spellcheck", JsonCodec.INSTANCE, null).setHandler(spellCheckHandler)

    }

    constructor(messenger: MessageSender) {
        kind = 7

        // The handler wraps this instance before it is installed on the "flutter/keyboard"
        // channel.
        val keyboardHandler = j(this)
        NamedChannel(messenger, "flutter/keyboard", JsonCodec.INSTANCE, null).setHandler(keyboardHandler)

    }

    constructor(threadFactory: NamedThreadFactory) {
        kind = 19
        // With zero core threads, no upper bound and a SynchronousQueue, each submitted task that
        // finds no idle thread starts a new one, and threads idle for 60 seconds end, so the pool
        // can shrink to no threads.
        target = ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        )
    }

    constructor(data: ClipData, flags: Int) {
        kind = 6
        // setFlags, setUri, setExtras and build all cast target to the ContentInfo.Builder created
        // here, so they only work on kind 6 instances.
        target = ContentInfoCalls.newBuilder(data, flags)
    }

    /**
     * Bridges a location Task into the CompletionSource held in target: on success the result is
     * set, and a successful task with a null result passes null through. The return value is
     * always null, so callers get the outcome only from the completion source.
     */
    override fun then(task: Task<*>): Any? {

        val completion = target as CompletionSource

        if (task.isSuccessful) {

            val location = task.result as Location?

            completion.setResult(location)

        } else {

            val exception = task.exception

            // A failed task that carries no exception throws NullPointerException here, so
            // setException never receives null.
            Objects.requireNonNull(exception)

            completion.setException(exception)

        }

        return null

    }

    /**
     * Target must hold the geofence id list. A null list throws NullPointerException with
     * "geofence can't be null.", and an empty list throws IllegalArgumentException. For example,
     * listOf("home") reaches submitGeofenceRequest, while emptyList() never does.
     */
    override fun accept(
        client: LocationClient,
        source: CompletionSource
    ) {

        @Suppress("UNCHECKED_CAST")
        val listOfGeofences = target as List<String>?

        Preconditions.checkNotNull(
            listOfGeofences, "geofence can't be null."
        )

        Preconditions.checkArgument(
            !listOfGeofences!!.isEmpty(), "Geofences must contains at least one id."
        )

        client.submitGeofenceRequest(
            zzem(listOfGeofences, null, ""),
            source
        )
    }

    override fun onMenuChanged(
        menu: ActionMenu,
        closing: Boolean
    ) {

        (target as F_2).s(menu)
    }

    /**
     * Synchronized on this instance together with setHolder, so a reader never sees a holder in
     * the middle of being replaced.
     */
    @Synchronized
    override fun getHolder(): ListenerHolder<*> {
        return target as ListenerHolder<*>
    }

    override fun build(): ContentInfoWrapper {

        // The built ContentInfo is wrapped twice, first in a ValueHolder and then in a
        // ContentInfoWrapper.
        val contentInfo = (target as ContentInfo.Builder).build()
        return ContentInfoWrapper(ValueHolder(contentInfo))
    }

    override fun setFlags(flags: Int) {
        ContentInfoCalls.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun combine(
        first: Any?,
        second: Any?
    ): Any? {

        // The result is the Mapper in target applied to second.
        return (target as Mapper).apply(second)
    }

    /**
     * Appends the entries as key=value pairs separated by joiner.separator, with no separator
     * before the first pair or after the last. For example, entries a→1 and b→2 with separator "&"
     * append "a=1&b=2". An empty iterator leaves builder unchanged. A non-Map.Entry element throws
     * ClassCastException.
     */
    @Throws(IOException::class)
    fun appendEntries(builder: StringBuilder, iterator: Iterator<*>) {

        if (iterator.hasNext()) {

            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key

            // Target is cast only once there is an entry, so an empty iterator never touches it.
            val joiner = target as TextJoiner

            builder.append(TextJoiner.toText(key))
            builder.append("=")
            builder.append(TextJoiner.toText(entry.value))

            while (iterator.hasNext()) {

                builder.append(joiner.separator)

                val nextEntry = iterator.next() as Map.Entry<*, *>

                builder.append(TextJoiner.toText(nextEntry.key))
                builder.append("=")
                builder.append(TextJoiner.toText(nextEntry.value))
            }
        }
    }

    override fun setUri(uri: Uri?) {
        ContentInfoCalls.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * The count is read once before the loop, so nodes appended while children dispatch are not
     * visited in this pass. The do-while is guarded by count > 0 because its body would otherwise
     * index into an empty vector.
     */
    fun dispatchAll(
        changes: androidx.collection.k_2,
        coordinates: Coordinates,
        event: InputEvent,
        inBounds: Boolean
    ): Boolean {

        var dispatched = false
        var i = 0
        val vector = target as ItemVector
        val count = vector.size

        if (count > 0) {

            do {

                // Reads the backing array directly; indexes below size hold nodes, while slots
                // beyond size may be null.
                val node = vector.content[i] as PointerNode

                // Every child is dispatched; the result records whether any of them changed.
                if (node.dispatchAll(changes, coordinates, event, inBounds) || dispatched) {

                    dispatched = true

                }

                i++
            } while (i < count)
        }

        return dispatched
    }

    /**
     * Walks from the end so that removeAt only shifts elements already checked. Example: ids
     * counts [0, 2, 0] remove index 2 and then index 0, leaving the single node with count 2.
     */
    fun removeFinished(event: InputEvent) {

        val vector = target as ItemVector
        var index = vector.size

        while (index > 0) {

            if ((vector.content[index - 1] as PointerNode).ids.count == 0) {

                vector.removeAt(index - 1)
            }

            index--
        }
    }

    /**
     * Kind 5 builds a new DefaultService on every call. Every other kind returns target itself,
     * for example the shared preferences, the executor or the object wrapped by wrap().
     */
    override fun get(): Any? {

        when (kind) {
            5 -> {
                // For kind 5, target must be another PlatformMessageHandler whose own target is
                // the Dependency.
                val dependency = (target as PlatformMessageHandler).target as Dependency
                return DefaultService(dependency)
            }
            else -> return target
        }
    }

    /**
     * Passing the holder already stored does nothing. Otherwise clear() is called on the old
     * holder before it is replaced, so the old holder is cleared before target points to the new
     * one.
     */
    @Synchronized
    override fun setHolder(holder: ListenerHolder<*>) {

        val current = target as ListenerHolder<*>

        if (current !== holder) {

            current.clear()

            target = holder
        }
    }

    override fun handleBuffer(
        buffer: ByteBuffer,
        reply: Reply
    ) {

        BufferCodec.decode(buffer)
    }

    override fun onMenuOpened(
        menu: ActionMenu
    ): Boolean {

        // The menu is passed on only when a callback is set. The method returns true either way.
        val callback = (target as F_2).l.callback

        if (callback != null) {

            callback.onMenuOpened(108, menu)
        }

        return true
    }

    /**
     * Picks a format from the content type and the URL path, and parses the stream in that format.
     * Zip content types or a ".lottie" path give ZIP, gzip types or a ".tgs" path give GZIP, and
     * anything else gives JSON. With a cacheKey, the stream is first written to a temporary cache
     * file and read back from it with url as the key. Without a cacheKey, it is parsed directly
     * with a null key.
     */
    @Throws(IOException::class)
    fun loadComposition(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): B_2 {

        // A missing content type is treated as JSON, so the URL suffix alone then decides between
        // ZIP, GZIP and JSON.
        val actualContentType = contentType ?: "application/json"

        val isZip = actualContentType.contains("application/zip")
        // Target must be the SharedHandler that owns the cache directory and writes the temporary
        // files.
        val cache = target as SharedHandler
        val format: FileFormat
        val result: B_2

        // These are substring tests, so a type such as "application/zip; charset=binary" still
        // selects ZIP. Example: a null type with a url ending in "anim.tgs?v=2" fails every zip
        // test and passes the ".tgs" test, so the format is GZIP.
        if (!isZip &&
            !actualContentType.contains("application/x-zip") &&
            !actualContentType.contains("application/x-zip-compressed") &&
            !urlPath(url).endsWith(".lottie")
        ) {

            if (!actualContentType.contains("application/gzip") &&
                !actualContentType.contains("application/x-gzip") &&
                !urlPath(url).endsWith(".tgs")
            ) {

                DebugLog.debug()

                // The chosen format is passed both to writeTempCacheFile and later to
                // cacheFileName, so the temporary name and the renamed name come from the same
                // format.
                format = FileFormat.JSON

                if (cacheKey != null) {

                    val file: File = cache.writeTempCacheFile(url, inputStream, format)

                    // The parse reads the file that was just written rather than inputStream,
                    // because the incoming stream was handed to writeTempCacheFile.
                    result = com.airbnb.lottie.m_2.d(
                        FileInputStream(
                            file.absolutePath
                        ), url
                    )

                } else {

                    result = com.airbnb.lottie.m_2.d(
                        inputStream, null
                    )
                }

            } else {

                DebugLog.debug()

                format = FileFormat.GZIP

                if (cacheKey != null) {

                    val file: File = cache.writeTempCacheFile(url, inputStream, format)

                    // The cached gzip bytes are decompressed while they are read back from the
                    // file.
                    result = com.airbnb.lottie.m_2.d(
                        GZIPInputStream(
                            FileInputStream(file)
                        ), url
                    )

                } else {

                    result = com.airbnb.lottie.m_2.d(
                        GZIPInputStream(inputStream), null
                    )
                }
            }

        } else {

            DebugLog.debug()

            format = FileFormat.ZIP

            if (cacheKey != null) {

                val file: File = cache.writeTempCacheFile(url, inputStream, format)

                // ZIP parsing also takes the context, in both the cached and the direct path.
                result = com.airbnb.lottie.m_2.g(
                    context,
                    ZipInputStream(
                        FileInputStream(file)
                    ), url
                )

            } else {

                result = com.airbnb.lottie.m_2.g(
                    context, ZipInputStream(inputStream), null
                )
            }
        }

        // Move the finished temporary cache file to its final name.
        if (cacheKey != null && result.a != null) {

            // Rebuilds the temporary file's name from the same url and format and drops ".temp"
            // from its absolute path to get the final name, for example a path ending in
            // "data.temp" becomes one ending in "data".
            val fileName = SharedHandler.cacheFileName(url, format, true)
            val file = File(cache.cacheDir(), fileName)
            val path = file.absolutePath.replace(".temp", "")
            val renamedFile = File(path)
            // renameTo reports failure through its return value instead of throwing, so a failed
            // rename is only logged and the parsed result is still returned.
            val renamed = file.renameTo(renamedFile)

            DebugLog.debug()

            if (!renamed) {
                DebugLog.warning(
                    "Unable to rename cache file " + file.absolutePath + " to " + renamedFile.absolutePath + "."
                )
            }
        }

        return result
    }

    // Path part of the url, without its query string.
    private fun urlPath(url: String): String =
        url.split("\\?".toRegex(), limit = 0).toTypedArray()[0]

    /**
     * Re-reads the vector and its size on every pass, because a child update or a cancel may
     * change the list. An attached node advances the index before it updates its own children. A
     * detached node is removed without advancing the index, because the next node shifts into slot
     * i. Example: for [A attached, B detached, C attached], A is updated, B is removed and
     * cancelled, and C, now at index 1, is updated.
     */
    fun updateChildren() {

        var i = 0

        while (true) {

            val vector = (target as ItemVector)

            val count = vector.size

            if (i >= count) {

                break

            } else {

                val node = vector.content[i] as PointerNode

                if (node.owner.isAttached) {

                    i++

                    node.updateChildren()

                } else {

                    vector.removeAt(i)

                    node.cancel()
                }
            }
        }
    }

    /**
     * Stores the sink so later events go to the current listener; onCancel clears it again.
     */
    override fun onListen(
        arguments: Any?,
        sink: EventEmitter
    ) {

        (target as SinkHolder).sink = sink
    }

    override fun onCancel() {

        (target as SinkHolder).sink = null
    }

    /**
     * Kind 8 answers platform calls through the channel object in target. Every other kind treats
     * target as a ValueHolder for the "Scribe." methods. An unknown method name gets
     * notImplemented.
     */
    override fun onMethodCall(
        call: MethodInvocation,
        result: MethodResult
    ) {

        when (kind) {

            8 -> {

                val channel = target as j

                // Platform calls are handled only while channel.c is set.
                if (channel.c != null) {

                    val method = call.method
                    val arguments = call.arguments

                    try {

                        when (method) {

                            "SystemSound.play" -> try {

                                // Only the value 1 plays the CLICK sound; any other value still
                                // replies success without playing a sound.
                                val soundType = PlatformTypes.soundType(arguments as String)
                                val plugin = (channel.c as l_2).b as PlatformController
                                if (soundType == 1) {
                                    (plugin.activity as FragmentActivity).window.decorView.playSoundEffect(SoundEffectConstants.CLICK)
                                }

                                result.success(null)
                            } catch (e: NoSuchFieldException) {
                                // Failures to look up the name are sent back as an "error" reply
                                // carrying the exception message.
                                result.error("error", e.message, null)
                            }

                            "HapticFeedback.vibrate" -> try {

                                val feedbackType = PlatformTypes.hapticType(arguments as String)

                                (channel.c as l_2).l(feedbackType)

                                result.success(null)

                            } catch (e: NoSuchFieldException) {
                                result.error("error", e.message, null)
                            }

                            "SystemChrome.setPreferredOrientations" -> try {

                                // The orientation value computed from the JSON array is applied
                                // directly to the activity; a malformed array lands in the
                                // JSONException catch.
                                val requestedOrientation = j.g(channel, arguments as JSONArray)

                                (((channel.c as l_2).b as PlatformController).activity as FragmentActivity)
                                    .requestedOrientation = requestedOrientation

                                result.success(null)
                            } catch (e: JSONException) {
                                result.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                result.error("error", e.message, null)
                            }

                            "SystemChrome.setApplicationSwitcherDescription" -> try {

                                val description = arguments as JSONObject

                                // A missing "primaryColor" or "label" key throws JSONException,
                                // which goes to the catch below.
                                var primaryColor = description.getInt("primaryColor")

                                // A non-zero colour is made fully opaque.
                                if (primaryColor != 0) {
                                    // Example: 0x00336699 becomes 0xFF336699, while 0 stays 0.
                                    primaryColor = primaryColor or 0xff000000.toInt()
                                }

                                val labelString = description.getString("label")

                                val activity: Activity =
                                    ((channel.c as l_2).b as PlatformController).activity as FragmentActivity

                                // Below API 28 the description is built with the label, a null
                                // icon and the colour. From API 28 on it is built through a_2.b.
                                if (Build.VERSION.SDK_INT < 28) {
                                    activity.setTaskDescription(
                                        ActivityManager.TaskDescription(labelString, null, primaryColor)
                                    )
                                } else {
                                    activity.setTaskDescription(a_2.b(primaryColor, labelString))
                                }

                                result.success(null)
                            } catch (e: JSONException) {
                                result.error("error", e.message, null)
                            }

                            "SystemChrome.setEnabledSystemUIOverlays" -> try {

                                val overlays = j.h(channel, arguments as JSONArray)

                                (channel.c as l_2).k(overlays)

                                result.success(null)

                            } catch (e: JSONException) {
                                result.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                result.error("error", e.message, null)
                            }

                            "SystemChrome.setEnabledSystemUIMode" -> try {

                                // Only modes 1 to 4 change the flags, and mode 4 only does so on
                                // API 29 or higher. Any other case leaves the flags unchanged but
                                // still replies success.
                                val mode = j.j(channel, arguments as String)

                                val plugin = (channel.c as l_2).b as PlatformController

                                // System UI visibility flags for each mode.
                                if (mode == 1) {
                                    plugin.uiFlags = 1798
                                    plugin.updateSystemUi()
                                } else if (mode == 2) {
                                    plugin.uiFlags = 3846
                                    plugin.updateSystemUi()
                                } else if (mode == 3) {
                                    plugin.uiFlags = 5894
                                    plugin.updateSystemUi()
                                } else if (mode == 4 && Build.VERSION.SDK_INT >= 29) {
                                    plugin.uiFlags = 1792
                                    plugin.updateSystemUi()
                                }

                                result.success(null)

                            } catch (e: JSONException) {
                                result.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                result.error("error", e.message, null)
                            }

                            "SystemChrome.setSystemUIChangeListener" -> {

                                val plugin = (channel.c as l_2).b as PlatformController
                                val decorView = (plugin.activity as FragmentActivity).window.decorView

                                // Installs a listener built from the controller and the decor
                                // view, so later visibility changes are reported through them.
                                decorView.setOnSystemUiVisibilityChangeListener(
                                    io.flutter.plugin.platform.d_2(plugin, decorView)
                                )

                                result.success(null)
                            }

                            "SystemChrome.restoreSystemUIOverlays" -> {

                                ((channel.c as l_2).b as PlatformController).updateSystemUi()

                                result.success(null)
                            }

                            "SystemChrome.setSystemUIOverlayStyle" -> try {

                                val overlayStyle = j.k(channel, arguments as JSONObject)

                                ((channel.c as l_2).b as PlatformController).applyOverlayStyle(overlayStyle)

                                result.success(null)

                            } catch (e: JSONException) {
                                result.error("error", e.message, null)
                            } catch (e: NoSuchFieldException) {
                                result.error("error", e.message, null)
                            }

                            "SystemNavigator.setFrameworkHandlesBack" -> {

                                // The callback is enabled or disabled only when the host fragment
                                // was created with "should_automatically_handle_on_back_pressed"
                                // set to true. In every other case the call does nothing but still
                                // replies success.
                                val handlesBack = arguments as Boolean

                                val fragment =
                                    ((channel.c as l_2).b as PlatformController).delegate as HostFragment?
                                if (fragment != null && fragment.arguments!!
                                        .getBoolean("should_automatically_handle_on_back_pressed", false)
                                ) {
                                    fragment.backCallback.setEnabled(handlesBack)
                                }

                                result.success(null)
                            }

                            "SystemNavigator.pop" -> {

                                (channel.c as l_2).g()

                                result.success(null)
                            }

                            "Clipboard.getData" -> {

                                // A null format name skips the lookup and passes null on. An
                                // unknown name replies with an error.
                                val formatName = arguments as String?
                                val contentFormat: ClipboardFormat? =
                                    if (formatName != null) {
                                        try {
                                            ClipboardFormat.fromValue(formatName)
                                        } catch (exception: NoSuchFieldException) {
                                            val errorMessage =
                                                "No such clipboard content format: $formatName"
                                            result.error("error", errorMessage, null)
                                            // Returns from onMethodCall so that no success reply
                                            // follows the error reply.
                                            return
                                        }
                                    } else {
                                        null
                                    }

                                val clipboardContent = (channel.c as l_2).e(contentFormat)
                                // Non-null content is sent back as {"text": content}, and null
                                // content as a null success.
                                if (clipboardContent != null) {
                                    val response = JSONObject()
                                    response.put("text", clipboardContent)
                                    result.success(response)
                                } else {
                                    result.success(null)
                                }
                            }

                            "Clipboard.setData" -> {

                                val text = (arguments as JSONObject).getString("text")
                                val activity =
                                    ((channel.c as l_2).b as PlatformController).activity as FragmentActivity
                                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                                // Stores the text as plain text under the label "text label?".
                                clipboard.setPrimaryClip(ClipData.newPlainText("text label?", text))

                                result.success(null)
                            }

                            "Clipboard.hasStrings" -> {

                                val activity =
                                    ((channel.c as l_2).b as PlatformController).activity as FragmentActivity
                                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                var hasStrings = false

                                if (clipboard.hasPrimaryClip()) {
                                    val description = clipboard.primaryClipDescription
                                    if (description != null) {
                                        hasStrings = description.hasMimeType("text/*")
                                    }
                                }

                                val response = JSONObject()

                                response.put("value", hasStrings)

                                result.success(response)
                            }

                            "Share.invoke" -> {

                                val shareString = arguments as String
                                val plugin = (channel.c as l_2).b as PlatformController

                                // An ACTION_SEND text/plain intent is wrapped in a chooser with no
                                // title, so the user picks the target app.
                                val intent = Intent()
                                intent.action = Intent.ACTION_SEND
                                intent.type = "text/plain"
                                intent.putExtra(Intent.EXTRA_TEXT, shareString)

                                val chooser = Intent.createChooser(intent, null)
                                (plugin.activity as FragmentActivity).startActivity(chooser)

                                result.success(null)
                            }

                            else -> {

                                result.notImplemented()
                            }
                        }
                    } catch (e: JSONException) {
                        // Catches the JSONException thrown by getString, put and similar calls
                        // outside the inner handlers, and prefixes the message with "JSON error:
                        // ".
                        result.error("error", "JSON error: " + e.message, null)
                    }
                }
            }

            else -> {

                val holder = target as ValueHolder

                // Scribe calls are handled only while the holder has a value.
                if (holder.value != null) {

                    val method = call.method

                    when (method) {
                        "Scribe.isFeatureAvailable" -> {
                            try {
                                val scribe = holder.value as g_2

                                var isFeatureAvailable = true

                                // Below API 34 this reports false rather than an error, unlike
                                // "Scribe.isStylusHandwritingAvailable", which sends an error
                                // below API 34.
                                if (Build.VERSION.SDK_INT >= 34) {
                                    if (!(scribe.b as InputMethodManager).isStylusHandwritingAvailable) {
                                        isFeatureAvailable = false
                                    }
                                } else {
                                    isFeatureAvailable = false
                                }

                                result.success(isFeatureAvailable)

                            } catch (e: IllegalStateException) {
                                result.error("error", e.message, null)
                            }
                        }
                        "Scribe.startStylusHandwriting" -> {
                            // Stylus handwriting start needs API 33, so older devices get an error
                            // reply instead of the call.
                            if (Build.VERSION.SDK_INT < 33) {

                                result.error("error", "Requires API level 33 or higher.", null)

                            } else {
                                try {
                                    val scribe = holder.value as g_2

                                    (scribe.b as InputMethodManager).startStylusHandwriting(
                                        scribe.c as View
                                    )

                                    result.success(null)

                                } catch (e: IllegalStateException) {
                                    result.error("error", e.message, null)
                                }
                            }
                        }

                        "Scribe.isStylusHandwritingAvailable" -> {

                            // Needs API 34; older devices get an error reply instead of a false
                            // result.
                            if (Build.VERSION.SDK_INT < 34) {
                                result.error("error", "Requires API level 34 or higher.", null)
                            } else {
                                try {
                                    val isStylusHandwritingAvailable =
                                        ((holder.value as g_2).b as InputMethodManager)
                                            .isStylusHandwritingAvailable

                                    result.success(isStylusHandwritingAvailable)
                                } catch (e: IllegalStateException) {
                                    result.error("error", e.message, null)
                                }
                            }
                        }
                        else -> {
                            result.notImplemented()
                        }
                    }
                }
            }
        }
    }

    override fun setExtras(bundle: Bundle?) {

        ContentInfoCalls.setExtras(
            target as ContentInfo.Builder, bundle
        )
    }

    override fun onRemoved() {
    }

    companion object {

        /**
         * A null instance throws NullPointerException. Otherwise the result has kind 11, so get()
         * returns the instance itself.
         */
        @JvmStatic
        fun wrap(
            instance: Any?
        ): PlatformMessageHandler {

            if (instance == null) {

                throw NullPointerException("instance cannot be null")
            }

            return PlatformMessageHandler(
                11, instance
            )
        }
    }
}
