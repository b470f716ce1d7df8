/*
 * Holds one FirebaseAnalytics instance, exposed unchanged as the analytics property.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsWrapper(val analytics: FirebaseAnalytics)
