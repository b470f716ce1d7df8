/*
 * Each public call packs its arguments and a TaskStatusCallback into one parcel and sends it
 * oneway. The service's status later settles the caller's TaskSource. Listener callbacks are kept
 * by key so that removal can resend the same binder.
 */
package location

import android.app.PendingIntent
import android.location.Location
import android.os.IBinder
import android.os.IInterface
import android.os.Parcelable
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.internal.ListenerHolder.ListenerKey
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.internal.location.zzee
import com.google.android.gms.internal.location.zzem
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.zzo
import location.LocationService.Companion as S
import tasks.TaskSource

/** Each call is a oneway transaction that ends with a status callback, which settles the call's source. */
class LocationClient(binder: IBinder) : BaseGmsClient<LocationService>(LocationServiceProxy(binder)) {
    private val proxy = service as LocationServiceProxy
    private val listeners = HashMap<ListenerKey<*>?, TaggedLocationCallback>()
    /** The connected service's features; remove some to make callers take other paths. */
    val features = mutableSetOf(zzo.zze, zzo.zzj)

    fun hasFeature(feature: Feature) = feature in features

    /** The supplier's LocationListener gets each location until the updates are removed. */
    fun requestLocationUpdates(supplier: ListenerHolderSupplier, request: LocationRequest, source: TaskSource) {
        val callback = TaggedLocationCallback(2, supplier)
        // A supplier without a holder is stored under the null key, which HashMap allows.
        synchronized(listeners) { listeners[supplier.getListenerHolder()?.listenerKey] = callback }
        send(S.REQUEST_LISTENER_UPDATES, source, request, zzee(1, null, callback, null, null))
    }

    /** With [complete], the registration's supplier is told. An unknown key gives false. */
    fun removeLocationUpdates(key: ListenerKey<*>?, complete: Boolean, source: TaskSource) {
        // The entry is removed before sending, so a second removal with the same key gives false
        // and sends no transaction.
        val callback = synchronized(listeners) { listeners.remove(key) } ?: return source.setResult(false)
        send(S.REMOVE_LISTENER_UPDATES, source, callback)
        // The supplier is told right after the oneway send, not after the service confirms.
        if (complete) (callback.target as ListenerHolderSupplier).complete()
    }

    fun requestPendingIntentUpdates(pendingIntent: PendingIntent?, request: LocationRequest?, source: TaskSource?) =
        send(S.REQUEST_PENDING_INTENT_UPDATES, source, request, pendingIntent)

    fun addGeofences(request: GeofencingRequest?, pendingIntent: PendingIntent?, source: TaskSource?) =
        send(S.ADD_GEOFENCES, source, request, pendingIntent)

    /**
     * Sent under the REMOVE_GEOFENCES code.
     */
    fun submitGeofenceRequest(request: zzem, source: TaskSource) = send(S.REMOVE_GEOFENCES, source, request)

    fun setMockLocation(location: Location?, source: TaskSource) = send(S.SET_MOCK_LOCATION, source, location)

    private fun send(code: Int, source: TaskSource?, vararg values: Any?) {
        val parcel = proxy.obtainParcel()
        // The status callback always goes last. Example: setMockLocation(loc, src) writes the
        // token, flag 1, loc's fields and then the callback, under code 16.
        for (v in listOf(*values, TaskStatusCallback(source))) {
            // Interfaces go as strong binders and everything else as a flagged parcelable. Null
            // goes as flag 0, and a value of neither kind throws ClassCastException.
            if (v is IInterface) Parcels.writeBinder(parcel, v) else Parcels.writeParcelable(parcel, v as Parcelable?)
        }
        proxy.transactOneway(code, parcel)
    }
}

/**
 * Both aliases name this same class.
 */
typealias LocationClientImpl = LocationClient
typealias MockLocationClient = LocationClient
