/*
 * Content URI and description must be non-null or construction throws; the link URI may be null.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content that a keyboard commits: the platform InputContentInfo (API 25+). */
class ContentInfo(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
    val info = InputContentInfo(contentUri!!, description!!, linkUri)
}
