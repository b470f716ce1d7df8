package util

object Strings {
    /** A shared scratch buffer. */
    @JvmField val buffer = StringBuilder()
}
