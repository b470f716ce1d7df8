// Stand-in for AndroidX Fragment's transition info: pop or not.
package androidx.fragment.app

class k_2(val o: Boolean)
