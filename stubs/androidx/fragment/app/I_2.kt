// Stand-in for AndroidX's minified fragment activity (androidx.fragment.app.I_2): the FragmentActivity.
package androidx.fragment.app

typealias I_2 = FragmentActivity
