/*
 * Sends parcels headed by the interface token over the remote binder. Both send paths recycle the
 * request even if transact throws, so callers must not reuse it.
 */
package location

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** Client side of a binder interface; its parcels start with [descriptor]. */
open class BinderProxy(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder() = remote

    fun obtainParcel(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    /** Returns the reply, read past its exception header. */
    fun transact(code: Int, data: Parcel): Parcel = Parcel.obtain().also {
        try { remote.transact(code, data, it, 0) } finally { data.recycle() }
        // Rethrows any exception the remote wrote; the returned reply is the caller's to recycle.
        it.readException()
    }

    fun transactOneway(code: Int, data: Parcel) {
        try { remote.transact(code, data, null, IBinder.FLAG_ONEWAY) } finally { data.recycle() }
    }
}

typealias BaseProxy = BinderProxy
