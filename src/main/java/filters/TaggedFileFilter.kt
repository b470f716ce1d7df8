/*
 * Does a case-sensitive suffix match on the bare file name and ignores the directory.
 */
package filters

import java.io.File
import java.io.FilenameFilter

/** Picks the files whose names end with [suffix]. */
class TaggedFileFilter(private val suffix: String) : FilenameFilter {
    override fun accept(dir: File, name: String) = name.endsWith(suffix)
}
