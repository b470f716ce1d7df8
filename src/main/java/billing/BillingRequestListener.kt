package billing

import android.content.Context

/** The step after a purchase-history query of [mode] for a billing library [version]. */
class BillingRequestListener(val version: BillingClientVersion, val context: Context, val mode: Int) : Runnable {
    /** Notes in the "billing" preferences when such a query last completed. */
    override fun run() = context.getSharedPreferences("billing", 0).edit().putLong("$version.$mode", System.currentTimeMillis()).apply()
}
