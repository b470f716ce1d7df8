/*
 * Alias giving TaggedDispatcher a second name in this package.
 */
package handlers

typealias TaggedHandler = app.dispatch.TaggedDispatcher
