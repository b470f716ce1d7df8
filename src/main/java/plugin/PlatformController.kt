/*
 * updateSystemUi writes uiFlags as a whole. applyOverlayStyle edits the decor view's current flags
 * without touching uiFlags, so a later updateSystemUi overwrites the light-bar bits it set.
 */
package plugin

import android.app.Activity
import android.view.View
import com.android.billingclient.api.j

/** The platform plug-in's hold on the activity: system UI flags, bar colours, the hosting fragment. */
class PlatformController(@JvmField val activity: Activity, @JvmField val delegate: Any?) {
    @JvmField var uiFlags = 1280
    /** Whether the system bars showed at the last visibility change. */
    @JvmField var overlaysVisible = true

    fun updateSystemUi() { activity.window.decorView.systemUiVisibility = uiFlags }

    fun applyOverlayStyle(style: j.SystemChromeStyle) {
        // A null colour leaves that bar's colour as it is.
        style.statusBarColor?.let { activity.window.statusBarColor = it }
        style.navigationBarColor?.let { activity.window.navigationBarColor = it }
        val decorView = activity.window.decorView
        var flags = decorView.systemUiVisibility
        // Example: darkStatusBarIcons true sets the light status flag; false clears it, and the
        // other bits are kept either way.
        style.darkStatusBarIcons?.let { flags = lightBar(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, it) }
        style.darkNavigationBarIcons?.let { flags = lightBar(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, it) }
        decorView.systemUiVisibility = flags
    }

    /** Dark icons need the bar's light flag set; light icons clear it. */
    private fun lightBar(flags: Int, flag: Int, darkIcons: Boolean) = if (darkIcons) flags or flag else flags and flag.inv()
}
