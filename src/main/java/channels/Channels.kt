/*
 * Gives the package short names for Flutter's channel types and for this program's channel and
 * event classes; NamedChannel is channel.MethodChannel, not Flutter's.
 */
package channels

typealias MethodInvocation = io.flutter.plugin.common.MethodCall
typealias MethodResult = io.flutter.plugin.common.MethodChannel.Result
typealias MethodHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias MessageSender = io.flutter.plugin.common.BinaryMessenger
typealias NamedChannel = channel.MethodChannel
typealias JsonCodec = io.flutter.plugin.common.JSONMethodCodec
typealias EventEmitter = events.EventEmitter
typealias StreamListener = events.EventStreamHandler
