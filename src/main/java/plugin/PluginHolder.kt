/*
 * The callback defaults to null; each event carries a name, serializable data and an extra value.
 */
package plugin

import java.io.Serializable

/** Holds the [callback] a plug-in reports its events to, if set. */
class PluginHolder(val callback: EventCallback? = null) {
    fun interface EventCallback {
        fun onEvent(name: String?, data: Serializable?, extra: Any?)
    }
}
