// Stand-in for Media3's verdict on reusing a decoder.
package androidx.media3.exoplayer

/**
 * Empty; Media3's holds the decoder name, formats and reuse result.
 */
class DecoderReuseEvaluation
