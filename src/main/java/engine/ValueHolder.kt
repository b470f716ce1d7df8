/*
 * Mutable box holding one untyped value, exposed as a plain field.
 */
package engine

class ValueHolder(@JvmField var value: Any?)
