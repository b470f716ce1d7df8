// Stands in for a Play services measurement flag: reads its value from the flag store by name, else its default.
package com.google.android.gms.internal.measurement

import java.util.concurrent.ConcurrentHashMap

class Flag(private val name: String, private val default: Any) {
    fun get(): Any {
        val value = values[name] ?: return default
        return when (default) {
            is Long -> value.toString().toLong()
            is Boolean -> value.toString().toBoolean()
            else -> value
        }
    }

    companion object {
        /** The flag store: values set on the device, by flag name. */
        @JvmField val values: MutableMap<String, Any> = ConcurrentHashMap()
    }
}
