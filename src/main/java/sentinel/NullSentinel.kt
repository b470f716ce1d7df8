/*
 * Holds one shared Symbol that prints as NULL; it can be told apart by identity.
 */
package sentinel

import symbols.Symbol

object NullSentinel {
    @JvmField val NULL = Symbol("NULL")
}
