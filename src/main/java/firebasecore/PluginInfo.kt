/*
 * Turns app options into the map sent to Dart; projectId may be null.
 */
package firebasecore

import firebaseapp.FirebaseAppInstance

object PluginInfo {
    fun convertOptions(o: FirebaseAppInstance.Options) =
        mapOf("apiKey" to o.apiKey, "appId" to o.appId, "projectId" to o.projectId)
}
