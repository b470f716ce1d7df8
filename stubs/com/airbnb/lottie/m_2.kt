// Stand-in for Lottie's minified com.airbnb.lottie.m_2 (composition factory): parses composition JSON (plain or from a
// ZIP's JSON entry) into a JSONObject.
package com.airbnb.lottie

import android.content.Context
import java.io.InputStream
import java.util.zip.ZipInputStream
import org.json.JSONObject

object m_2 {
    @JvmStatic
    fun d(stream: InputStream, cacheKey: String?): B_2 = stream.use { B_2(runCatching { JSONObject(it.reader().readText()) }.getOrNull()) }

    @JvmStatic
    fun g(context: Context, stream: ZipInputStream, cacheKey: String?): B_2 = stream.use { zip ->
        generateSequence { zip.nextEntry }.firstOrNull { it.name.endsWith(".json") }?.let { d(zip, cacheKey) }
            ?: B_2(null)
    }
}
