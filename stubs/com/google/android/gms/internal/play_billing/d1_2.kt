// Stand-in for a billing log detail message.
package com.google.android.gms.internal.play_billing

data class d1_2(val name: String)
