// Stand-in for the Play-services location service, run in this process.
package com.google.android.gms.internal.location

import android.app.PendingIntent
import android.location.Location
import android.os.*
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.StatusCallback
import com.google.android.gms.common.internal.ICancelToken
import com.google.android.gms.location.*
import location.LocationService as S
import location.TaggedLocationCallback

/**
 * Reads each transaction in the order it is written and keeps the registrations. Results go to the status
 * callback (a failed check answers DEVELOPER_ERROR) or the location callback, which are in this process.
 * [setLocation] is a new fix.
 */
class LocationServiceHost : Binder() {
    /**
     * Requests and geofences registered with a PendingIntent are only stored; this host never
     * sends the intents, where the real service delivers updates, transitions and geofence events
     * through them.
     */
    val pendingIntents = LinkedHashMap<PendingIntent, Parcelable>()
    val geofences = LinkedHashMap<String, PendingIntent>()
    /**
     * Each listener gets every fix as it is set, once; the request's interval and priority are
     * kept but never applied to pace updates.
     */
    val listeners = LinkedHashMap<IBinder, LocationRequest>()
    val waiting = LinkedHashSet<IBinder>()
    var location: Location? = null
        private set
    private var fixTime = 0L

    /** Every waiting request and every listener gets the fix. */
    @Synchronized fun setLocation(fix: Location) {
        location = fix
        fixTime = SystemClock.elapsedRealtime()
        (waiting.toList() + listeners.keys).forEach { sendLocation(it, fix) }
        waiting.clear()
    }

    @Synchronized override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(S.DESCRIPTOR)
        reply?.writeNoException()
        val pi = PendingIntent.CREATOR
        fun <T> read(creator: Parcelable.Creator<T>) = data.readTypedObject(creator)
        when (code) {
            70 -> register(read(zzb.CREATOR), read(pi), data)
            72 -> register(read(ActivityTransitionRequest.CREATOR), read(pi), data)
            79 -> read(pi).let { register(read(SleepSegmentRequest.CREATOR), it, data) }
            S.REQUEST_PENDING_INTENT_UPDATES -> register(read(LocationRequest.CREATOR), read(pi), data)
            73 -> answer(data, pendingIntents.remove(read(pi)) != null)
            S.ADD_GEOFENCES -> {
                val ids = read(GeofencingRequest.CREATOR)?.requestIds.orEmpty()
                val intent = read(pi)
                if (intent != null) ids.forEach { geofences[it] = intent }
                answer(data, intent != null && ids.isNotEmpty())
            }
            S.REMOVE_GEOFENCES -> {
                geofences.keys.removeAll(read(zzem.CREATOR)!!.ids)
                answer(data, true)
            }
            // Any location read here becomes the new fix, with no mock mode to turn on first,
            // where the real service accepts a mock location only after mock mode has been
            // enabled.
            S.SET_MOCK_LOCATION -> read(Location.CREATOR).let { answer(data, it != null); it?.let(::setLocation) }
            S.REQUEST_LISTENER_UPDATES -> {
                val request = read(LocationRequest.CREATOR)!!
                val callback = read(zzee.CREATOR)!!.binder!!
                listeners[callback] = request
                answer(data, true)
                fresh(request.maxUpdateAgeMillis)?.let { sendLocation(callback, it) }
            }
            S.REMOVE_LISTENER_UPDATES -> answer(data, listeners.remove(data.readStrongBinder()) != null)
            87, 92 -> currentLocation(data, code, reply!!)
            else -> return super.onTransact(code, data, reply, flags)
        }
        return true
    }

    /** A fix no older than the request allows answers at once; else the request waits up to its duration (then null). */
    private fun currentLocation(data: Parcel, code: Int, reply: Parcel) {
        val request = data.readTypedObject(CurrentLocationRequest.CREATOR)
        val callback = (if (code == 92) data.readTypedObject(zzee.CREATOR)?.binder else data.readStrongBinder())!!
        val fix = fresh(request?.maxUpdateAgeMillis ?: 0L)
        if (request == null || fix != null) sendLocation(callback, fix, if (request == null) Status.DEVELOPER_ERROR else 0)
        else {
            waiting.add(callback)
            if (request.durationMillis < Long.MAX_VALUE) Handler(Looper.getMainLooper()).postDelayed({
                synchronized(this) { if (waiting.remove(callback)) sendLocation(callback, null) }
            }, request.durationMillis)
        }
        reply.writeStrongBinder(object : ICancelToken.Stub() {
            override fun cancel() = synchronized(this@LocationServiceHost) { waiting.remove(callback); Unit }
        })
    }

    private fun register(request: Parcelable?, intent: PendingIntent?, data: Parcel) {
        if (request != null && intent != null) pendingIntents[intent] = request
        answer(data, request != null && intent != null)
    }

    private fun fresh(maxAgeMillis: Long) = location?.takeIf { SystemClock.elapsedRealtime() - fixTime <= maxAgeMillis }

    /** Answers the status callback, the transaction's last value. */
    private fun answer(data: Parcel, ok: Boolean) = (data.readStrongBinder() as StatusCallback?)?.onResult(Status(if (ok) 0 else Status.DEVELOPER_ERROR))

    private fun sendLocation(callback: IBinder, fix: Location?, status: Int = 0) = (callback as TaggedLocationCallback).onLocation(Status(status), fix)
}
