/*
 * Lets this package name app.dispatch.TaggedDispatcher as TaggedListener.
 */
package app.platform.channels

typealias TaggedListener = app.dispatch.TaggedDispatcher
