/*
 * Resolves whether crash collection is on. An explicit setting wins: after
 * setCollectionEnabled(false) it gives false even when the app's default is on, and null falls
 * back to that default.
 */
package crashlytics

import datacollection.DataCollectionController
import firebaseapp.FirebaseAppInstance

class CrashlyticsCore {
    companion object {
        /** The setting made through [DataCollectionController], else the [app]'s data-collection default. */
        fun resolveEnabled(core: CrashlyticsCore?, app: FirebaseAppInstance) =
            DataCollectionController.getInstance().enabled ?: app.isDataCollectionEnabled()
    }
}
