/*
 * Names a log-transport destination by the encodings it accepts; DEFAULT takes proto and json.
 */
package destinations

/** Where the log transport sends records, with the payload encodings it accepts. */
class CctDestination(val encodings: Set<String>) {
    companion object {
        val DEFAULT = CctDestination(setOf("proto", "json"))
    }
}
