// Stand-in for the billing client's result (BillingResult): a is the response code.
package com.android.billingclient.api

class t_2(@JvmField val a: Int)
