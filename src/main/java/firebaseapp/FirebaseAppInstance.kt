/*
 * Each instance registers itself by name in a shared map when constructed, so a later app with the
 * same name replaces the earlier entry. delete marks the app and drops whatever the map holds
 * under its name; after that, ensureActive throws IllegalStateException.
 */
package firebaseapp

/** A named Firebase app; the one named "[DEFAULT]" is [getInstance]. */
class FirebaseAppInstance(val name: String, val options: Options, private val dataCollection: Boolean = true) {
    class Options(val apiKey: String, val appId: String, val projectId: String?)

    private var deleted = false

    init {
        apps[name] = this
    }

    fun delete() {
        deleted = true
        apps.remove(name)
    }

    fun ensureActive() = check(!deleted) { "FirebaseApp $name was deleted" }

    fun isDataCollectionEnabled() = dataCollection

    companion object {
        private val apps = HashMap<String, FirebaseAppInstance>()

        fun getInstance() = apps["[DEFAULT]"] ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
