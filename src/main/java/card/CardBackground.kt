/*
 * Draws a rounded rectangle inset from its bounds, with a darker copy offset downward as its
 * shadow. Every bounds change recomputes the card rectangle before drawing.
 */
package card

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** A rounded card of [color] with a shadow of up to [shadowSize] px below it. */
class CardBackground(color: Int, var cornerRadius: Float, val shadowSize: Float) : Drawable() {
    var addPaddingForCorners = false
    var preventCornerOverlap = true
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = 0x40000000 }
    private val card = RectF()

    /** Places the card in [bounds] (null: the drawable's own), leaving room for the shadow. */
    fun rebuildShadow(bounds: Rect?) {
        card.set(bounds ?: getBounds())
        // The vertical inset is 1.5 times the shadow, matching PaddingCalculator: shadow 4 in
        // bounds 0,0,100,100 gives a card of 4,6,96,94.
        card.inset(shadowSize, shadowSize * 1.5f)
    }

    override fun onBoundsChange(bounds: Rect) = rebuildShadow(bounds)

    override fun draw(canvas: Canvas) {
        val drop = shadowSize / 2
        // The shadow sits half the shadow size lower: shadow 4 shifts it 2 px, to 4,8,96,96, so it
        // shows under the bottom edge.
        canvas.drawRoundRect(card.left, card.top + drop, card.right, card.bottom + drop, cornerRadius, cornerRadius, shadowPaint)
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        // The shadow keeps a quarter of the alpha: 255 gives 63.
        shadowPaint.alpha = alpha / 4
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
