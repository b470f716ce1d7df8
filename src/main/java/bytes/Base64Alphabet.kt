package bytes

object Base64Alphabet {
    @JvmField val alphabet = ByteString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray())
}
