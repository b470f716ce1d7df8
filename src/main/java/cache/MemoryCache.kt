package cache

import android.graphics.Bitmap
import android.util.LruCache

/** An LRU cache of at most [maxSize]: bytes when [kind] is 1 (bitmaps and byte arrays), else entries. */
class MemoryCache(maxSize: Int, private val kind: Int) : LruCache<Any, Any>(maxSize) {
    override fun sizeOf(key: Any, value: Any) = if (kind != 1) 1 else when (value) {
        is Bitmap -> value.allocationByteCount
        is ByteArray -> value.size
        else -> 1
    }
}
