/*
 * Lists the launch choices for an external link, with the same names as
 * DeveloperBillingLaunchMode.
 */
package billing

enum class ExternalLinkLaunchMode { Unspecified, LaunchInExternalBrowserOrApp, CallerWillLaunchLink }
