/*
 * Construction creates all four folders and ignores the result of mkdirs. baseDir must stay
 * declared first because the others nest inside it.
 */
package persistence

import java.io.File

/** The crash reporter's folders under [root]. */
class CrashFileStore(root: File) {
    val baseDir = dir(root, "crash")
    val reportsDir = dir(baseDir, "reports")
    val priorityReportsDir = dir(baseDir, "priority-reports")
    val nativeReportsDir = dir(baseDir, "native-reports")

    private fun dir(parent: File, name: String) = File(parent, name).apply { mkdirs() }

    companion object {
        /**
         * A null listing gives an empty list.
         */
        fun safeList(files: Array<File>?): List<File> = files?.asList() ?: emptyList()
    }
}
