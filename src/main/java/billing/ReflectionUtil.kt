/*
 * Invokes reflected methods and turns any exception, including a failed cast of the receiver, into
 * a null result.
 */
package billing

import java.lang.reflect.Method

object ReflectionUtil {
    /** Calls [method] on [obj] as a [clazz] (null: a static); a failed call gives null. */
    fun invoke(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?): Any? =
        try { method.invoke(clazz.cast(obj), *args) } catch (e: Exception) { null }
}
