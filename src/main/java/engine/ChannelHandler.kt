/*
 * Routes a Flutter method call to the attached view by a key built from the tag and the method
 * name. Tag 5 matches bare names, so only the cursor call answers it. Any other tag gets a "tag:"
 * prefix, so tag 7 reaches only the SensitiveContent cases.
 */
package engine

import android.os.Build
import android.view.PointerIcon
import android.view.View
import app.dispatch.TaggedDispatcher
import channel.MethodCall
import channel.MethodHandler
import channel.MethodResult

/**
 * Answers the mouse-cursor (tag 5) or sensitive-content (tag 7) channel for [target], a TaggedDispatcher
 * whose value is the Flutter view once one is attached; until then every call is notImplemented.
 */
class ChannelHandler(private val tag: Int, private val target: Any?) : MethodHandler {
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // A target whose value is null or not a View answers notImplemented before any key is
        // built.
        val view = (target as TaggedDispatcher).value as? View ?: return result.notImplemented()
        // Example: tag 7 with method SensitiveContent.isSupported builds
        // 7:SensitiveContent.isSupported and replies whether SDK_INT is at least 35.
        when (if (tag == 5) call.method else "$tag:${call.method}") {
            "activateSystemCursor" -> {
                // A missing or unlisted kind falls back to the arrow; noDrop maps to the same type
                // as forbidden.
                view.pointerIcon = PointerIcon.getSystemIcon(view.context, CURSORS[call.argument<String>("kind")] ?: PointerIcon.TYPE_ARROW)
                result.success(true)
            }
            "7:SensitiveContent.setContentSensitivity" -> {
                // The arguments must be an Int; anything else throws ClassCastException.
                view.contentSensitivity = call.arguments as Int
                result.success(null)
            }
            "7:SensitiveContent.getContentSensitivity" -> result.success(view.contentSensitivity)
            "7:SensitiveContent.isSupported" -> result.success(Build.VERSION.SDK_INT >= 35)
            else -> result.notImplemented()
        }
    }

    companion object {
        /** Flutter cursor kinds to PointerIcon types; others show the arrow. */
        private val CURSORS = mapOf("none" to 0, "contextMenu" to 1001, "click" to 1002, "help" to 1003, "wait" to 1004,
            "cell" to 1006, "precise" to 1007, "text" to 1008, "verticalText" to 1009, "alias" to 1010, "copy" to 1011,
            "forbidden" to 1012, "noDrop" to 1012, "move" to 1013, "allScroll" to 1013, "zoomIn" to 1018, "zoomOut" to 1019,
            "grab" to 1020, "grabbing" to 1021, "resizeLeftRight" to 1014, "resizeLeft" to 1014, "resizeRight" to 1014,
            "resizeColumn" to 1014, "resizeUpDown" to 1015, "resizeUp" to 1015, "resizeDown" to 1015, "resizeRow" to 1015,
            "resizeUpRightDownLeft" to 1016, "resizeUpRight" to 1016, "resizeDownLeft" to 1016,
            "resizeUpLeftDownRight" to 1017, "resizeUpLeft" to 1017, "resizeDownRight" to 1017)
    }
}
