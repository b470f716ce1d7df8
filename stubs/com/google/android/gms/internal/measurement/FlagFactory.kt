// Stands in for a Play services measurement flag factory; tag is the flag's index in its group.
package com.google.android.gms.internal.measurement

class FlagFactory {
    fun f(default: Long, tag: Int, name: String) = Flag(name, default)

    fun b(tag: Int, name: String, default: Boolean) = Flag(name, default)
}
