/*
 * Declares the product-type query that ProxyInstaller implements through reflection.
 */
package billing

/** Queries the purchase history of a product type, then runs [listener]. */
interface BillingQueryClient {
    fun query(type: ProductType, listener: Runnable)
}
