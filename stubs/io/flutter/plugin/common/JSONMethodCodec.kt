// Stand-in for Flutter's io.flutter.plugin.common.JSONMethodCodec: calls as {"method","args"}, replies as JSON arrays, in UTF-8.
package io.flutter.plugin.common

import java.nio.ByteBuffer
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class JSONMethodCodec : MethodCodec {
    private fun encode(value: Any) = ByteBuffer.wrap(value.toString().toByteArray())

    private fun decode(buffer: ByteBuffer): Any? {
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        return JSONTokener(String(bytes)).nextValue()
    }

    private fun unwrap(value: Any?) = if (value == JSONObject.NULL) null else value

    override fun encodeMethodCall(methodCall: MethodCall) =
        encode(JSONObject().put("method", methodCall.method).put("args", wrap(methodCall.arguments)))

    override fun decodeMethodCall(methodCall: ByteBuffer): MethodCall {
        val json = decode(methodCall) as JSONObject
        return MethodCall(json.getString("method"), unwrap(json.opt("args")))
    }

    override fun encodeSuccessEnvelope(result: Any?) = encode(JSONArray().put(wrap(result)))

    override fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        encode(JSONArray().put(errorCode).put(wrap(errorMessage)).put(wrap(errorDetails)))

    override fun decodeEnvelope(envelope: ByteBuffer): Any? {
        val array = decode(envelope) as JSONArray
        if (array.length() == 1) return unwrap(array.opt(0))
        // Flutter's codec throws IllegalArgumentException unless an error envelope has exactly
        // three items. Here any array whose length is not one is read as an error envelope.
        throw FlutterException(array.getString(0), unwrap(array.opt(1)) as String?, unwrap(array.opt(2)))
    }

    companion object {
        @JvmField val INSTANCE = JSONMethodCodec()

        private fun wrap(value: Any?): Any = when (value) {
            null -> JSONObject.NULL
            is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), wrap(v)) } }
            is Collection<*> -> JSONArray().also { json -> value.forEach { json.put(wrap(it)) } }
            else -> value
        }
    }
}
