package crash

/** Sends the reports at crash time, with the session's id when [includeSessionId] is set. */
class CrashReportSender(val controller: CrashController, val includeSessionId: Boolean)
