// Stand-in for the crash-report server: keeps each uploaded report with its session id.
package com.google.firebase.crashlytics

object ReportServer {
    @JvmField val received = ArrayList<Pair<String?, String>>()

    @Synchronized
    fun upload(report: String, sessionId: String?) {
        received.add(sessionId to report)
    }
}
