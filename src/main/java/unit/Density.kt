/*
 * Declared as two plain getters, so an object expression can supply both scale factors.
 */
package unit

/** Pixels per dp, and the user's font scale on top of it. */
interface Density {
    fun getDensity(): Float
    fun getFontScale(): Float
}
