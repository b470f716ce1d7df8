// Stand-in for the billing client's event-logger interface.
package com.android.billingclient.api

interface e0_2
