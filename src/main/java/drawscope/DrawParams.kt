/*
 * Starts with unit density, left-to-right direction, a canvas that draws nothing and zero size, so
 * a pass left unset draws nothing.
 */
package drawscope

import android.graphics.Canvas
import android.util.SizeF
import unit.Density
import unit.LayoutDirection

/** What a draw pass draws with: density, direction, canvas and size. */
class DrawParams {
    var density: Density = DrawDefaults.density
    var layoutDirection = LayoutDirection.Ltr
    var canvas: Canvas = EmptyCanvas()
    var size = SizeF(0f, 0f)
}
