/*
 * Mutable holder: name must be assigned before it is read, and the other fields start empty or
 * false.
 */
package firebasecore

/** What the core plug-in tells Dart about an app: name, options, data-collection flag, plug-in constants. */
class PluginConfig {
    lateinit var name: String
    var source: Map<String, String?> = emptyMap()
    var enabled = false
    var constants: Map<String, Any> = emptyMap()
}
