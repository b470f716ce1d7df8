// Stand-in for the Flutter Firebase plug-in registry: the registered plug-ins' constants for an app.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.Task
import firebaseapp.FirebaseAppInstance
import taskutil.TaskUtils

object FlutterFirebasePluginRegistry {
    val plugins = HashMap<String, (FirebaseAppInstance) -> Map<String, Any>>()

    fun getPluginConstantsForFirebaseApp(app: FirebaseAppInstance): Task<*> = TaskUtils.forResult(plugins.mapValues { it.value(app) })
}
