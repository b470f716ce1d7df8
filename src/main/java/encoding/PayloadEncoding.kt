package encoding

/** The encoding of a transport's payloads, by name. */
class PayloadEncoding(val name: String)
