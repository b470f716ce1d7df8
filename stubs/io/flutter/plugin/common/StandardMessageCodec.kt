// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec and StandardMethodCodec: the standard binary form
// (null, booleans, Int/Long, doubles, strings, byte arrays, lists and maps), little-endian with aligned doubles.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Flutter's StandardMessageCodec also handles BigInteger and Int, Long, Float and Double arrays,
 * which throw here. Its writeValue and readValue are protected so subclasses can add types; here
 * they are private.
 */
class StandardMessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer {
        val out = ByteArrayOutputStream()
        writeValue(out, message)
        return ByteBuffer.allocateDirect(out.size()).order(ByteOrder.nativeOrder()).put(out.toByteArray()).also { it.flip() }
    }

    fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        val buffer = message.order(ByteOrder.nativeOrder())
        return readValue(buffer).also { require(!buffer.hasRemaining()) { "Message corrupted" } }
    }

    private fun writeValue(out: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> out.write(0)
            true -> out.write(1)
            false -> out.write(2)
            is Int, is Short, is Byte -> { out.write(3); writeBytes(out, 4) { it.putInt((value as Number).toInt()) } }
            is Long -> { out.write(4); writeBytes(out, 8) { it.putLong(value) } }
            is Float, is Double -> {
                out.write(6)
                while (out.size() % 8 != 0) out.write(0)
                writeBytes(out, 8) { it.putDouble((value as Number).toDouble()) }
            }
            is String -> { out.write(7); writeBytes(out, value.toByteArray()) }
            is ByteArray -> { out.write(8); writeBytes(out, value) }
            is List<*> -> { out.write(12); writeSize(out, value.size); value.forEach { writeValue(out, it) } }
            is Map<*, *> -> {
                out.write(13); writeSize(out, value.size)
                value.forEach { (k, v) -> writeValue(out, k); writeValue(out, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    private fun writeBytes(out: ByteArrayOutputStream, bytes: ByteArray) {
        writeSize(out, bytes.size)
        out.write(bytes)
    }

    private fun writeBytes(out: ByteArrayOutputStream, size: Int, put: (ByteBuffer) -> Unit) {
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder())
        put(buffer)
        out.write(buffer.array())
    }

    private fun writeSize(out: ByteArrayOutputStream, size: Int) = when {
        size < 254 -> out.write(size)
        size <= 0xffff -> { out.write(254); writeBytes(out, 2) { it.putChar(size.toChar()) } }
        else -> { out.write(255); writeBytes(out, 4) { it.putInt(size) } }
    }

    private fun readSize(buffer: ByteBuffer): Int = when (val b = buffer.get().toInt() and 0xff) {
        254 -> buffer.getChar().code
        255 -> buffer.getInt()
        else -> b
    }

    private fun readBytes(buffer: ByteBuffer) = ByteArray(readSize(buffer)).also { buffer.get(it) }

    private fun readValue(buffer: ByteBuffer): Any? = when (val type = buffer.get().toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> buffer.getInt()
        4 -> buffer.getLong()
        6 -> { while (buffer.position() % 8 != 0) buffer.get(); buffer.getDouble() }
        7 -> String(readBytes(buffer))
        8 -> readBytes(buffer)
        12 -> List(readSize(buffer)) { readValue(buffer) }
        13 -> LinkedHashMap<Any?, Any?>().also { map -> repeat(readSize(buffer)) { map[readValue(buffer)] = readValue(buffer) } }
        else -> throw IllegalArgumentException("Message corrupted, type $type")
    }

    companion object {
        @JvmField val INSTANCE = StandardMessageCodec()
    }
}

/**
 * Flutter's StandardMethodCodec writes the method and arguments one after another, and writes an
 * envelope as a 0 or 1 flag byte followed by its values. This one wraps them in a single list, so
 * its bytes cannot be exchanged with the engine's.
 */
class StandardMethodCodec(private val messageCodec: StandardMessageCodec) : MethodCodec {
    override fun encodeMethodCall(methodCall: MethodCall) =
        messageCodec.encodeMessage(listOf(methodCall.method, methodCall.arguments))

    override fun decodeMethodCall(methodCall: ByteBuffer): MethodCall {
        val parts = messageCodec.decodeMessage(methodCall) as List<*>
        return MethodCall(parts[0] as String, parts[1])
    }

    override fun encodeSuccessEnvelope(result: Any?) = messageCodec.encodeMessage(listOf(0, result))

    override fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        messageCodec.encodeMessage(listOf(1, errorCode, errorMessage, errorDetails))

    override fun decodeEnvelope(envelope: ByteBuffer): Any? {
        val parts = messageCodec.decodeMessage(envelope) as List<*>
        if (parts[0] == 0) return parts[1]
        throw FlutterException(parts[1] as String, parts[2] as String?, parts[3])
    }

    companion object {
        @JvmField val INSTANCE = StandardMethodCodec(StandardMessageCodec.INSTANCE)
    }
}
