/*
 * Activity lookup prefers the support fragment and falls back to the native one when that yields
 * null.
 */
package fragments

import android.app.Activity
import androidx.fragment.app.Fragment

/** The fragment that starts a login: a support one, a native one, or neither. */
class FragmentHolder(val supportFragment: Fragment?, val nativeFragment: android.app.Fragment?) {
    fun getActivity(): Activity? = supportFragment?.getActivity() ?: nativeFragment?.activity
}
