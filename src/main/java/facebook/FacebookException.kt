/*
 * Open base exception for Facebook errors, carrying an optional message.
 */
package facebook

open class FacebookException(message: String?) : RuntimeException(message)
