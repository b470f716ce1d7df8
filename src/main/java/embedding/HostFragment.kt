/*
 * Holds the fragment's arguments, replaceable at any time, and a back callback that stays disabled
 * until setEnabled(true).
 */
package embedding

import android.os.Bundle

/** The fragment hosting the engine view; [backCallback] handles back presses while enabled. */
class HostFragment(@JvmField var arguments: Bundle?) {
    @JvmField val backCallback = BackCallback()

    class BackCallback {
        @JvmField var enabled = false
        fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    }
}
