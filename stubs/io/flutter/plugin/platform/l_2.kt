// Stand-in for Flutter's minified io.flutter.plugin.platform.l_2 (the platform plug-in): acts on the controller's activity.
package io.flutter.plugin.platform

import android.content.ClipboardManager
import messages.ClipboardFormat
import plugin.PlatformController

class l_2(@JvmField var b: Any?) {
    private val controller get() = b as PlatformController

    /** Performs the HapticFeedbackConstants value [type]. */
    fun l(type: Int) { controller.activity.window.decorView.performHapticFeedback(type) }

    /** Shows the system bars: starts from both hidden and clears each flag given. */
    fun k(overlays: List<Int>) {
        controller.uiFlags = overlays.fold(1542) { flags, clear -> flags and clear.inv() }
        controller.updateSystemUi()
    }

    fun g() = controller.activity.finish()

    /** The primary clip's first item as text, when it is text. */
    fun e(format: ClipboardFormat?): CharSequence? {
        val clipboard = controller.activity.getSystemService(ClipboardManager::class.java)!!
        if (clipboard.primaryClipDescription?.hasMimeType("text/*") != true) return null
        return clipboard.primaryClip!!.getItemAt(0).coerceToText(controller.activity)
    }
}
