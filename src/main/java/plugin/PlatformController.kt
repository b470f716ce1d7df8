package plugin

import android.app.Activity
import com.android.billingclient.api.j

/** The platform plug-in's hold on the activity: system UI flags, bar colours, the hosting fragment. */
class PlatformController(@JvmField val activity: Activity, @JvmField val delegate: Any?) {
    @JvmField var uiFlags = 1280
    /** Whether the system bars showed at the last visibility change. */
    @JvmField var overlaysVisible = true

    fun updateSystemUi() { activity.window.decorView.systemUiVisibility = uiFlags }

    fun applyOverlayStyle(style: j.SystemChromeStyle) {
        style.statusBarColor?.let { activity.window.statusBarColor = it }
        style.navigationBarColor?.let { activity.window.navigationBarColor = it }
    }
}
