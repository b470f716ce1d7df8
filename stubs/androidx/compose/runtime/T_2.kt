// Stand-in for a Compose runtime key type.
package androidx.compose.runtime

class T_2
