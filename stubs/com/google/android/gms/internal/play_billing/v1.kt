// Stand-in for a billing log entry message.
package com.google.android.gms.internal.play_billing

data class v1(val name: String)
