/*
 * Sizes each bitmap by its allocated bytes, so maxSize caps the total bytes held.
 */
package cache

import android.graphics.Bitmap
import android.util.LruCache

/** An LRU cache of bitmaps, at most [maxSize] bytes of them. */
class MemoryCache(maxSize: Int, kind: Int) : LruCache<Any, Bitmap>(maxSize) {
    override fun sizeOf(key: Any, value: Bitmap) = value.allocationByteCount
}
