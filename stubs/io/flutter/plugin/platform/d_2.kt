// Stand-in for Flutter's minified io.flutter.plugin.platform.d_2: records on the controller whether the system bars show.
package io.flutter.plugin.platform

import android.view.View
import plugin.PlatformController

class d_2(private val controller: PlatformController, view: View) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) { controller.overlaysVisible = visibility and 4 == 0 }
}
