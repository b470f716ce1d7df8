// Stand-in for Play services' Feature.
package com.google.android.gms.common

data class Feature(val name: String, val version: Long)
