// Stand-in for AndroidX's minified androidx.collection.v_2 (ArrayMap).
package androidx.collection

class v_2<K, V>(capacity: Int = 0) : HashMap<K, V>(capacity) {
    fun j(key: K, value: V) = put(key, value)

    fun e(key: K) = remove(key)
}
