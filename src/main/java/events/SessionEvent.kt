package events

/** A crash-report event of a session, with its custom keys and time in seconds. */
class SessionEvent(val sessionId: String, val customKeys: Map<*, *>, val timestampSeconds: Long)
