// Stand-in for Play services' zzee (location receiver wrapper).
package com.google.android.gms.internal.location

import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class zzee(val type: Int, listenerId: Any?, callback: IInterface?, pendingIntent: Any?, tag: Any?) : AbstractSafeParcelable() {
    val binder = callback?.asBinder()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeStrongBinder(binder)
    }

    companion object {
        /** In this process the callback's binder is the callback itself. */
        @JvmField val CREATOR = creator { zzee(it.readInt(), null, it.readStrongBinder() as IInterface?, null, null) }
    }
}
