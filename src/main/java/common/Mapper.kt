/*
 * A fun interface, so a lambda can map one nullable value to another.
 */
package common

fun interface Mapper {
    fun apply(input: Any?): Any?
}
