/*
 * Immutable wrapper around a single Source.
 */
package model

class SourceWrapper(val source: Source)
