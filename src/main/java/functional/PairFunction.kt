/*
 * Combines two untyped values into one result.
 */
package functional

interface PairFunction {
    fun combine(first: Any?, second: Any?): Any?
}
