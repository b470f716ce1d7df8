package drawscope

import android.graphics.Canvas

/** A canvas with no bitmap behind it: it draws nothing. */
class EmptyCanvas : Canvas()
