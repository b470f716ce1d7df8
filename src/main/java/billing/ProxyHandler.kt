/*
 * Backs the reflective listener proxy: only onPurchaseHistoryResponse is acted on, and every call
 * returns null.
 */
package billing

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Answers the billing listener: stores the records for [type] on [inst], then runs [done]. */
class ProxyHandler(val inst: ProxyInstaller, val type: ProductType?, val done: Runnable?) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        if (method.name == "onPurchaseHistoryResponse") {
            // The second argument is the list; null is stored as empty, replacing older records
            // for the type.
            inst.history[type] = args!![1] as List<*>? ?: emptyList<Any>()
            done?.run()
        }
        return null
    }
}
