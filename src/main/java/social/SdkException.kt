/*
 * Lets code name facebook.FacebookException as SdkException; both names denote one type.
 */
package social

typealias SdkException = facebook.FacebookException
