package billing

/** Key under which the crash shield turns the subscription query off. */
object BillingQueryTask
