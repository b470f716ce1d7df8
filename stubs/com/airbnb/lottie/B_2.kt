// Stand-in for Lottie's minified com.airbnb.lottie.B_2 (a parse result): the composition [a], null when parsing failed.
package com.airbnb.lottie

class B_2(@JvmField val a: Any?)
