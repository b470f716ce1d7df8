/*
 * Declares a mutable builder: set flags, link URI and extras, then build.
 */
package contentinfo

import android.net.Uri
import android.os.Bundle

interface ContentInfoBuilder {
    fun build(): ContentInfoWrapper
    fun setFlags(flags: Int)
    fun setUri(uri: Uri?)
    fun setExtras(bundle: Bundle?)
}
