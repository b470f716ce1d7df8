// Stand-in for Firebase Analytics: the front of measurement client [a].
package com.google.firebase.analytics

import com.google.android.gms.internal.measurement.MeasurementClient

/**
 * Firebase's class is obtained through getInstance(context), not constructed.
 */
class FirebaseAnalytics(val a: MeasurementClient)
