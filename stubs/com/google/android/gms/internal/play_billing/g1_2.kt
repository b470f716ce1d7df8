// Stand-in for a billing log status message.
package com.google.android.gms.internal.play_billing

data class g1_2(val name: String)
