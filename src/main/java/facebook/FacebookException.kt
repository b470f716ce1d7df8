package facebook

open class FacebookException(message: String? = null) : RuntimeException(message)
