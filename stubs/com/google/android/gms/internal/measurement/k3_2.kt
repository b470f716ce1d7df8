// Stand-in for a Play services measurement task; kind 0 sets the user id (null clears it).
package com.google.android.gms.internal.measurement

class k3_2(private val client: MeasurementClient, private val value: String?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) client.userId = value
    }
}
