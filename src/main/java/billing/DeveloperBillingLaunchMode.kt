/*
 * Lists the launch choices for a developer billing link, starting with Unspecified.
 */
package billing

enum class DeveloperBillingLaunchMode { Unspecified, LaunchInExternalBrowserOrApp, CallerWillLaunchLink }
