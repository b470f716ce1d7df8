// Stand-in for AndroidX Fragment's transition info: pop or not, and the shared element names.
package androidx.fragment.app

class k_2(val o: Boolean, val n: List<String>)
