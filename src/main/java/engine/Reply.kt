/*
 * Short alias for the Flutter messenger's reply callback type.
 */
package engine

typealias Reply = io.flutter.plugin.common.BinaryMessenger.BinaryReply
