package firebasecore

import firebaseapp.FirebaseAppInstance

object PluginInfo {
    /** The core plug-in's own constants. */
    val constants = HashMap<String, Any>()

    fun convertOptions(o: FirebaseAppInstance.Options) =
        mapOf("apiKey" to o.apiKey, "appId" to o.appId, "projectId" to o.projectId)
}
