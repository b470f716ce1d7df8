/*
 * Adds the shadow size, times 1.5 vertically, to an inset of (1 - cos 45°) times the radius when
 * corner overlap is prevented.
 */
package card

/** Card padding: the shadow, plus the part of a rounded corner that content would overlap. */
object PaddingCalculator {
    private const val COS_45 = 0.7071067811865476

    fun calculateHorizontalPadding(radius: Float, maxShadowSize: Float, preventCornerOverlap: Boolean) =
        maxShadowSize + cornerInset(radius, preventCornerOverlap)

    fun calculateVerticalPadding(radius: Float, maxShadowSize: Float, preventCornerOverlap: Boolean) =
        maxShadowSize * 1.5f + cornerInset(radius, preventCornerOverlap)

    /**
     * Radius 10 gives 2.93, so shadow 4 pads 6.93 sideways and 8.93 vertically.
     */
    private fun cornerInset(radius: Float, preventCornerOverlap: Boolean) =
        if (preventCornerOverlap) ((1 - COS_45) * radius).toFloat() else 0f
}
