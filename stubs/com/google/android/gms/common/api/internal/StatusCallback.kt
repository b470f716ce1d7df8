// Stand-in for Play services' StatusCallback binder.
package com.google.android.gms.common.api.internal

import android.os.Binder
import android.os.IInterface
import com.google.android.gms.common.api.Status
import location.StatusResultHolder

open class StatusCallback(private val holder: StatusResultHolder) : Binder(), IInterface {
    override fun asBinder() = this

    fun onResult(status: Status) = holder.setResult(status)
}
