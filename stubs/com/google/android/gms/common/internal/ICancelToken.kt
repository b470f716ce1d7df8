// Stand-in for Play services' ICancelToken.
package com.google.android.gms.common.internal

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface ICancelToken : IInterface {
    fun cancel()

    abstract class Stub : Binder(), ICancelToken {
        override fun asBinder(): IBinder = this

        // Any binder that is not already an ICancelToken makes the cast throw, where the real
        // asInterface wraps a remote binder in a proxy.
        companion object {
            /** In this process a reply's binder is the service's Stub itself. */
            @JvmStatic fun asInterface(binder: IBinder?) = binder as ICancelToken?
        }
    }
}
