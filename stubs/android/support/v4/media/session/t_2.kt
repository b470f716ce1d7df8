// Stand-in for the support library's minified android.support.v4.media.session.t_2: committed content before API 25.
package android.support.v4.media.session

import android.content.ClipDescription
import android.net.Uri

class t_2(val contentUri: Uri?, val description: ClipDescription?, val kind: Int, val linkUri: Uri?)
