// Stand-in for Media3's media format.
package androidx.media3.common

/**
 * Empty, unlike Media3's Format, which describes a stream.
 */
class Format
