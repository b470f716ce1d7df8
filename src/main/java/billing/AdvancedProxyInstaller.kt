/*
 * Looks up the params builder methods when constructed, to build the query argument for a product
 * type; a missing class or method throws at that point.
 */
package billing

import java.lang.reflect.Method

/** A [ProxyInstaller] whose query takes a params object built by reflection. */
class AdvancedProxyInstaller(client: Any) : ProxyInstaller(client, "QueryPurchaseHistoryParams") {
    val paramsClass = type("QueryPurchaseHistoryParams")
    val builderClass = type("QueryPurchaseHistoryParams\$Builder")
    val newBuilderMethod: Method = paramsClass.getMethod("newBuilder")
    val setTypeMethod: Method = builderClass.getMethod("setProductType", String::class.java)
    val buildMethod: Method = builderClass.getMethod("build")
}
