/*
 * Receives a status and a location and routes them by kind. It returns itself as its binder, so
 * LocationClient writes it as a strong binder.
 */
package location

import android.location.Location
import android.os.Binder
import android.os.IInterface
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import tasks.TaskSource

/** Kind 1: [target] is a TaskSource, settled with the location. Kind 2: a ListenerHolderSupplier, whose LocationListener gets each location. */
class TaggedLocationCallback(private val kind: Int, val target: Any?) : Binder(), IInterface {
    override fun asBinder() = this

    fun onLocation(status: Status, location: Location?) {
        when {
            kind == 1 && status.isSuccess -> (target as TaskSource?)?.setResult(location)
            kind == 1 -> (target as TaskSource?)?.setException(ApiException(status))
            // Kind 2 ignores the status and skips null locations; without a holder, nothing is
            // delivered.
            location != null -> (target as ListenerHolderSupplier).getListenerHolder()?.notifyListener {
                (it as LocationListener).onLocationChanged(location)
            }
        }
    }
}
