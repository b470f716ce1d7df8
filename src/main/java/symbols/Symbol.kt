/*
 * A marker object that prints as its name. Two symbols with the same name stay distinct, because
 * equals is not overridden.
 */
package symbols

/** A named marker value. */
class Symbol(private val name: String) {
    override fun toString() = name
}
