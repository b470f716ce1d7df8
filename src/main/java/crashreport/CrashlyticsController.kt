/*
 * Holds per-session state and appends crash events, one JSON object per line, to each session's
 * events file.
 */
package crashreport

import events.SessionEvent
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** Crash reporting whose events are kept as JSON lines in a folder per session under [dir]. */
class CrashlyticsController(dir: File) {
    val reportManager = ReportManager(dir)

    /** A session; [active] while it handles a crash. */
    class Session {
        val active = AtomicBoolean()
    }

    class ReportManager(dir: File) {
        var session: Session? = null
        var sessionId: String? = null
        val eventWriter = EventWriter(dir)

        /**
         * Null until sessionId is assigned; nothing in this class assigns it.
         */
        fun currentSessionId() = sessionId
    }

    class EventWriter(private val dir: File) {
        /**
         * Creates the session folder if needed and appends one line. org.json drops a key put with
         * null, so a null error leaves no error field; customKeys become a nested keys object.
         */
        fun writeEvent(error: Throwable?, thread: Thread, type: String, event: SessionEvent, allThreads: Boolean) =
            File(dir, event.sessionId).apply { mkdirs() }.resolve("events").appendText(
                JSONObject().put("type", type).put("timestamp", event.timestampSeconds).put("thread", thread.name)
                    .put("keys", JSONObject(event.customKeys)).put("error", error?.stackTraceToString()).toString() + "\n"
            )
    }
}
