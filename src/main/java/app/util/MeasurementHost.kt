/*
 * Gathers the measurement service's shared parts, built from a Context and the worker Looper.
 * Prefs keeps a Bundle of trigger sources and times as Base64 text in the private "measurement"
 * preferences. The companion checks throw IllegalStateException until init has marked log and
 * prefs.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Base64
import android.util.SparseArray

/** The measurement service's shared parts: worker, log, preferences and the app's identity. */
class MeasurementHost(context: Context, looper: Looper) {
    val worker = MeasurementWorker(looper)
    val log = MeasurementLog()
    val prefs = Prefs(context.getSharedPreferences("measurement", Context.MODE_PRIVATE))
    private val identity = Identity(context.packageName)

    init {
        log.initialized = true
        prefs.initialized = true
    }

    fun getIdentity() = identity

    class Identity(private val appId: String?) {
        fun getAppId() = appId
    }

    class Prefs(preferences: SharedPreferences) : MeasurementComponent() {
        val triggerUriStore = BundlePref(preferences, "trigger_uris")

        /** Trigger times by source, as last stored. */
        fun loadTriggerTimestamps(): SparseArray<Long> {
            val timestamps = SparseArray<Long>()
            val bundle = triggerUriStore.getBundle() ?: return timestamps
            val sources = bundle.getIntArray("uriSources") ?: return timestamps
            val times = bundle.getLongArray("uriTimestamps") ?: return timestamps
            // Pairs the two arrays by index, so uriTimestamps must hold at least as many entries
            // as uriSources. A missing bundle or array gives an empty map.
            for (i in sources.indices) timestamps.put(sources[i], times[i])
            return timestamps
        }
    }

    /** A Bundle kept in the preferences as its parcelled bytes. */
    class BundlePref(private val preferences: SharedPreferences, private val key: String) {
        fun putBundle(bundle: Bundle) {
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            // NO_WRAP keeps the text on one line, and apply writes to disk in the background. The
            // parcel is recycled once its bytes have been copied out.
            preferences.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply()
            parcel.recycle()
        }

        fun getBundle(): Bundle? {
            val bytes = Base64.decode(preferences.getString(key, null) ?: return null, Base64.NO_WRAP)
            val parcel = Parcel.obtain()
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end, so it is reset to 0 before reading.
            parcel.setDataPosition(0)
            return parcel.readBundle(javaClass.classLoader).also { parcel.recycle() }
        }
    }

    companion object {
        fun checkLogInitialized(log: MeasurementLog) = check(log.initialized) { "Log not initialized" }

        fun checkPrefsInitialized(prefs: Prefs) = check(prefs.initialized) { "Prefs not initialized" }
    }
}
