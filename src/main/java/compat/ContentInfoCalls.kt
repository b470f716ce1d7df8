/*
 * Wraps each ContentInfo.Builder call in a plain method. The setters change the builder in place
 * and return nothing, so callers build it themselves.
 */
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** ContentInfo.Builder calls (API 31+). */
object ContentInfoCalls {
    fun newBuilder(clip: ClipData, source: Int) = ContentInfo.Builder(clip, source)
    fun setFlags(builder: ContentInfo.Builder, flags: Int) { builder.setFlags(flags) }
    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) { builder.setLinkUri(uri) }
    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) { builder.setExtras(extras) }
}
