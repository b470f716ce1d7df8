// Stand-in for Flutter's io.flutter.plugin.common.MethodCodec and FlutterException: method calls and reply envelopes to bytes and back.
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface MethodCodec {
    fun encodeMethodCall(methodCall: MethodCall): ByteBuffer
    fun decodeMethodCall(methodCall: ByteBuffer): MethodCall
    fun encodeSuccessEnvelope(result: Any?): ByteBuffer
    fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?): ByteBuffer

    /** The result of a success envelope; an error envelope throws [FlutterException]. */
    fun decodeEnvelope(envelope: ByteBuffer): Any?
}

class FlutterException(val code: String, message: String?, val details: Any?) : RuntimeException(message)
