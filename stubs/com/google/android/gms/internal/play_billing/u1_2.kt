// Stand-in for a billing log update message.
package com.google.android.gms.internal.play_billing

data class u1_2(val name: String)
