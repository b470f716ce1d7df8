/*
 * Resolves billing library classes by name and finds queryPurchaseHistoryAsync on the client,
 * whose first parameter is a String or a params object. query starts a DeferredTask right away on
 * the caller's thread, and the answers land in history per type.
 */
package billing

import app.tasks.DeferredTask
import java.lang.reflect.Method

/** Reflective handles on a billing [client] whose purchase history is queried by type (or by [paramsName]). */
open class ProxyInstaller(val client: Any, paramsName: String? = null) : BillingQueryClient {
    val clientClass: Class<*> = client.javaClass
    val listenerInterface = type("PurchaseHistoryResponseListener")
    val queryMethod: Method =
        clientClass.getMethod("queryPurchaseHistoryAsync", paramsName?.let(::type) ?: String::class.java, listenerInterface)
    /** The records answered per product type. */
    val history = HashMap<ProductType?, List<*>>()

    /**
     * Throws ClassNotFoundException when the billing library is absent.
     */
    fun type(name: String): Class<*> = Class.forName("com.android.billingclient.api.$name")

    override fun query(type: ProductType, listener: Runnable) =
        DeferredTask(this, type, if (this is AdvancedProxyInstaller) 5 else 4, listener).run()
}
