// Stand-in for Lottie's minified com.airbnb.lottie.m_2 (composition factory): parses composition JSON (plain or from a
// ZIP's JSON entry) into a JSONObject, kept by cache key.
package com.airbnb.lottie

import android.content.Context
import java.io.InputStream
import java.util.zip.ZipInputStream
import org.json.JSONObject

object m_2 {
    private val cache = HashMap<String, Any>()

    @JvmStatic
    fun d(stream: InputStream, cacheKey: String?): B_2 = stream.use {
        try {
            B_2(cacheKey?.let(cache::get) ?: JSONObject(it.reader().readText()).also { c -> cacheKey?.let { k -> cache[k] = c } }, null)
        } catch (e: Exception) {
            B_2(null, e)
        }
    }

    @JvmStatic
    fun g(context: Context, stream: ZipInputStream, cacheKey: String?): B_2 = stream.use { zip ->
        generateSequence { zip.nextEntry }.firstOrNull { it.name.endsWith(".json") }?.let { d(zip, cacheKey) }
            ?: B_2(null, IllegalArgumentException("No composition JSON in the ZIP"))
    }
}
