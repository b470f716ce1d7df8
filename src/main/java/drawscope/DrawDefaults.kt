/*
 * Holds the fallback values a draw pass starts with before real ones are set.
 */
package drawscope

import unit.Density

object DrawDefaults {
    /** One pixel per dp, unscaled fonts. */
    val density: Density = object : Density {
        override fun getDensity() = 1f
        override fun getFontScale() = 1f
    }
}
