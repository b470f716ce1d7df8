/*
 * Answers spell-check method calls through a checker function or, for other kinds, writes
 * downloaded streams into a cache folder.
 */
package app.platform.channels

import channels.MethodHandler
import channels.MethodInvocation
import channels.MethodResult
import java.io.File
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONException

/**
 * Kind 10: the "flutter/spellcheck" handler; target is the kind-10 PlatformMessageHandler whose own
 * target, when set, checks the text: a (locale, text, result) function. Other kinds: a cache of
 * downloaded files in the folder that target names.
 */
class SharedHandler(@JvmField val kind: Int, @JvmField val target: Any?) : MethodHandler {
    override fun onMethodCall(call: MethodInvocation, result: MethodResult) {
        // Assumes target is a PlatformMessageHandler; if that handler's own target is null, the
        // call returns without sending any reply.
        @Suppress("UNCHECKED_CAST")
        val checker = (target as PlatformMessageHandler).target as ((String, String, MethodResult) -> Unit)? ?: return
        if (call.method != "SpellCheck.initiateSpellCheck") return result.notImplemented()
        try {
            val args = call.arguments as JSONArray
            checker(args.getString(0), args.getString(1), result)
        } catch (e: JSONException) {
            result.error("error", e.message, null)
        }
    }

    fun cacheDir() = (target as File).apply { mkdirs() }

    /**
     * Copies the stream to its end without closing it, so the caller still owns and closes it.
     */
    fun writeTempCacheFile(url: String, stream: InputStream, format: FileFormat) =
        File(cacheDir(), cacheFileName(url, format, true)).apply { outputStream().use { stream.copyTo(it) } }

    companion object {
        @JvmStatic
        fun cacheFileName(url: String, format: FileFormat, isTemp: Boolean) =
            url.replace(Regex("\\W+"), "_") + format.extension + if (isTemp) ".temp" else ""
    }
}
