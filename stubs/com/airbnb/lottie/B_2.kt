// Stand-in for Lottie's minified com.airbnb.lottie.B_2 (a parse result): the composition [a] or the failure [b].
package com.airbnb.lottie

class B_2(@JvmField val a: Any?, @JvmField val b: Throwable?)
