/*
 * Example: a null parcelable writes just 0, and a present one writes 1 followed by its fields. A
 * null interface writes a null binder, and writeStrongInterface behaves the same as writeBinder.
 */
package location

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

/** A parcelable goes after a presence flag, as Parcel.readTypedObject reads it. */
object Parcels {
    fun writeParcelable(p: Parcel, value: Parcelable?) {
        p.writeInt(if (value == null) 0 else 1)
        value?.writeToParcel(p, 0)
    }

    fun writeBinder(p: Parcel, value: IInterface?) = p.writeStrongBinder(value?.asBinder())

    fun writeStrongInterface(p: Parcel, value: IInterface?) = writeBinder(p, value)
}

typealias ParcelHelper = Parcels
