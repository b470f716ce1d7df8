/*
 * Takes a service status through a general entry point and a failure entry point.
 */
package location

import com.google.android.gms.common.api.Status

interface StatusResultHolder {
    fun setResult(s: Status)

    fun setFailedResult(s: Status)
}
