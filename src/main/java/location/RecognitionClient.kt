/*
 * Binds the location service proxy but adds no calls of its own.
 */
package location

import android.os.IBinder
import com.google.android.gms.common.internal.BaseGmsClient

class RecognitionClient(binder: IBinder) : BaseGmsClient<LocationService>(LocationServiceProxy(binder))
