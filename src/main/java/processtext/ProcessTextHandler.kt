/*
 * Launches a chosen plain-text ACTION_PROCESS_TEXT activity for a result, passing the text and a
 * read-only flag. Each launch takes a fresh request code, and its reply waits in a map until the
 * host forwards the activity result.
 */
package processtext

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import reply.ChannelResult

/** Lists the activities that process text and runs one from [activity], replying with the text it returns. */
class ProcessTextHandler(private val packageManager: PackageManager) {
    var activity: Activity? = null
    private val pending = HashMap<Int, ChannelResult>()
    private var nextRequest = 1

    private fun query() = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")

    private fun activities() = packageManager.queryIntentActivities(query(), 0)

    /** Activity class name to its label. */
    fun queryTextActions(): Map<String, String> =
        activities().associate { it.activityInfo.name to it.loadLabel(packageManager).toString() }

    fun processTextAction(id: String, text: String, readOnly: Boolean, result: ChannelResult) {
        // With no bound activity this throws and does not reply to result.
        val host = activity ?: throw IllegalStateException("Plugin not bound to an Activity")
        // Matches by class name only and takes the first activity with that name. An unknown id
        // replies with an error and reserves no code.
        val info = activities().firstOrNull { it.activityInfo.name == id }?.activityInfo
            ?: return result.error("error", "Text processing activity not found", null)
        // Codes count up from 1 and are stored with their reply before the launch.
        val request = nextRequest++
        pending[request] = result
        host.startActivityForResult(query().setClassName(info.packageName, info.name)
            .putExtra(Intent.EXTRA_PROCESS_TEXT, text).putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly), request)
    }

    /** The host activity's result: the processed text, or null when none came back. False for another request. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Each reply is removed when it is used, so a code is answered only once. Example: code 1,
        // RESULT_OK and an extra of Hi reply Hi.
        val result = pending.remove(requestCode) ?: return false
        result.success(if (resultCode == Activity.RESULT_OK) data?.getStringExtra(Intent.EXTRA_PROCESS_TEXT) else null)
        return true
    }
}
