// Stand-in for AppCompat's callback told when a support action mode has finished.
package androidx.appcompat.app

import actionmode.ActionModeHandle

interface m_2 {
    fun onSupportActionModeFinished(mode: ActionModeHandle?)
}
