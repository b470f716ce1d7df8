/*
 * Gives short names to Flutter's method-channel types and subclasses its MethodChannel to add
 * setHandler.
 */
package channel

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCodec

typealias MethodCall = io.flutter.plugin.common.MethodCall
typealias MethodResult = io.flutter.plugin.common.MethodChannel.Result
typealias MethodHandler = io.flutter.plugin.common.MethodChannel.MethodCallHandler
typealias StandardCodec = io.flutter.plugin.common.StandardMethodCodec

/** A method channel with its codec; the task queue is the engine's and is not used in process. */
class MethodChannel(messenger: BinaryMessenger, name: String, codec: MethodCodec, taskQueue: Any?) :
    io.flutter.plugin.common.MethodChannel(messenger, name, codec) {
    /**
     * Passing null unregisters the handler, as setMethodCallHandler does.
     */
    fun setHandler(handler: MethodHandler?) = setMethodCallHandler(handler)
}
