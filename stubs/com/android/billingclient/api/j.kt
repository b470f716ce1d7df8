// Stand-in for the minified com.android.billingclient.api.j: a Flutter channel object. [c] holds the handler registered on
// it; as a handler it answers "flutter/keyboard" with the pressed keys (physical to logical) that its owner provides;
// its statics parse "flutter/platform" arguments.
package com.android.billingclient.api

import inject.Provider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject

class j(private val owner: Any?) : MethodChannel.MethodCallHandler {
    @JvmField var c: Any? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) = if (call.method == "getKeyboardState")
        result.success((owner as? Provider)?.get() ?: emptyMap<Long, Long>()) else result.notImplemented()

    /** The bar colours, and whether each bar's icons are dark (null: the key is absent). */
    class SystemChromeStyle(@JvmField val statusBarColor: Int?, @JvmField val navigationBarColor: Int?,
                            @JvmField val darkStatusBarIcons: Boolean?, @JvmField val darkNavigationBarIcons: Boolean?)

    companion object {
        private val orientations = listOf("portraitUp", "landscapeLeft", "portraitDown", "landscapeRight")

        private fun pick(name: String, prefix: String, values: List<String>) =
            values.map { prefix + it }.indexOf(name).takeIf { it >= 0 } ?: throw NoSuchFieldException("No such value: $name")

        private fun color(style: JSONObject, key: String) = if (style.isNull(key)) null else style.getInt(key)

        private fun darkIcons(style: JSONObject, key: String) =
            if (style.isNull(key)) null else pick(style.getString(key), "Brightness.", listOf("dark", "light")) == 0

        /** DeviceOrientation names to an ActivityInfo screen orientation. */
        @JvmStatic
        fun g(ch: j, names: JSONArray): Int {
            var mask = 0
            var first = -1
            for (i in 0 until names.length()) {
                val index = pick(names.getString(i), "DeviceOrientation.", orientations)
                if (first < 0) first = index
                mask = mask or (1 shl index)
            }
            return when (mask) {
                0 -> -1
                5 -> 12
                10 -> 11
                15 -> 13
                else -> intArrayOf(1, 0, 9, 8)[first]
            }
        }

        /** SystemUiOverlay names to the system UI flags they clear: top the fullscreen flag, bottom hide-navigation. */
        @JvmStatic
        fun h(ch: j, names: JSONArray) =
            List(names.length()) { 4 shr pick(names.getString(it), "SystemUiOverlay.", listOf("top", "bottom")) }

        @JvmStatic
        fun j(ch: j, name: String) =
            pick(name, "SystemUiMode.", listOf("leanBack", "immersive", "immersiveSticky", "edgeToEdge")) + 1

        @JvmStatic
        fun k(ch: j, style: JSONObject) =
            SystemChromeStyle(color(style, "statusBarColor"), color(style, "systemNavigationBarColor"),
                darkIcons(style, "statusBarIconBrightness"), darkIcons(style, "systemNavigationBarIconBrightness"))
    }
}
