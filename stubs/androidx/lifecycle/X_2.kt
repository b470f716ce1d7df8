// Stand-in for AndroidX lifecycle's per-owner store accessor (androidx.lifecycle.X_2): one store per owner, made on first call.
package androidx.lifecycle

import java.util.WeakHashMap

object X_2 {
    private val stores = WeakHashMap<i0_2, MutableMap<String, Any?>>()

    @JvmStatic
    fun f(owner: i0_2): MutableMap<String, Any?> = synchronized(stores) { stores.getOrPut(owner) { HashMap() } }
}
