/*
 * toText passes a CharSequence through and turns other parts into strings; a null part throws.
 */
package common

/** Joins parts with [separator]. */
class TextJoiner(@JvmField val separator: String) {
    companion object {
        @JvmStatic
        fun toText(part: Any?): CharSequence = part as? CharSequence ?: part!!.toString()
    }
}
