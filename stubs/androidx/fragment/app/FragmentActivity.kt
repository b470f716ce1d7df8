// Stand-in for AndroidX's androidx.fragment.app.FragmentActivity: a plain Activity here.
package androidx.fragment.app

/**
 * Has no fragment manager, unlike AndroidX's FragmentActivity.
 */
open class FragmentActivity : android.app.Activity()
