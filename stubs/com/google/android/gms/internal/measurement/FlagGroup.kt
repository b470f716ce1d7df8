// Stands in for a Play services measurement flag group holder (the X.b.a.a chains).
package com.google.android.gms.internal.measurement

class FlagGroup<T>(@JvmField val a: T)
