/*
 * Binder proxy bound to the location service descriptor.
 */
package location

import android.os.IBinder

class LocationServiceProxy(remote: IBinder) : BinderProxy(remote, LocationService.DESCRIPTOR), LocationService
