// Stand-in for Play services' BaseGmsClient.
package com.google.android.gms.common.internal

import android.os.IInterface
import com.google.android.gms.common.api.Api

abstract class BaseGmsClient<T : IInterface>(val service: T) : Api.AnyClient
