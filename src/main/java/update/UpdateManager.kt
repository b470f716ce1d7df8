/*
 * Tracks an update's state as a string. completeUpdate moves only DOWNLOADED to INSTALLED, and
 * turns any other state into a failure message. Called twice, it gives INSTALLED and then the
 * failure.
 */
package update

/** The update service's side: a downloaded update is installed by [completeUpdate]; with none, a failure is recorded. */
class UpdateManager(var status: String) {
    fun completeUpdate() {
        status = if (status == "DOWNLOADED") "INSTALLED" else "FAILED: no downloaded update"
    }
}
