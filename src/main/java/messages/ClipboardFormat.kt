/*
 * Maps MIME strings to formats by exact match. Example: text/plain gives PLAIN_TEXT, and any other
 * string throws NoSuchFieldException.
 */
package messages

enum class ClipboardFormat(@JvmField val value: String) {
    PLAIN_TEXT("text/plain");

    companion object {
        @JvmStatic
        fun fromValue(value: String) =
            entries.find { it.value == value } ?: throw NoSuchFieldException("No such ClipboardContentFormat: $value")
    }
}
