// Stand-in for Play services' measurement trigger record: a is the trigger URI, b its time, c its source.
package com.google.android.gms.measurement.internal

class zzoh(@JvmField val a: String?, @JvmField val b: Long, @JvmField val c: Int)
