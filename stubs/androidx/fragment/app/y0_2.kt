// Stand-in for AndroidX Fragment's transition record of one fragment.
package androidx.fragment.app

class y0_2(val c: Fragment)
