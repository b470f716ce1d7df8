// Stand-in for AndroidX's lifecycle owner interface (androidx.lifecycle.i0_2).
package androidx.lifecycle

interface i0_2
