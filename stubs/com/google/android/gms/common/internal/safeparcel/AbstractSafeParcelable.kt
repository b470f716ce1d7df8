// Stand-in for Play services' AbstractSafeParcelable.
package com.google.android.gms.common.internal.safeparcel

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

abstract class AbstractSafeParcelable : Parcelable, Serializable {
    override fun describeContents() = 0

    /**
     * Writes the whole object by Java serialization, where real SafeParcelable classes write their
     * fields one by one; a field that cannot be serialized makes the write fail.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> creator(read: (Parcel) -> T = { it.readSerializable() as T }) = object : Parcelable.Creator<T> {
            override fun createFromParcel(source: Parcel) = read(source)

            override fun newArray(size: Int) = arrayOfNulls<Any>(size) as Array<T>
        }
    }
}
