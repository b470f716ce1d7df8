/*
 * Gathers report files folder by folder, with no sorting inside a folder. deleteAll removes files
 * or whole folders recursively and ignores failures.
 */
package persistence

import java.io.File

/** The crash reports kept in [fileStore]. */
class ReportPersistence(val fileStore: CrashFileStore) {
    /** The report files, priority ones first. */
    fun reports() = listOf(fileStore.priorityReportsDir, fileStore.reportsDir, fileStore.nativeReportsDir)
        .flatMap { CrashFileStore.safeList(it.listFiles()) }

    companion object {
        fun deleteAll(files: List<File>) {
            for (file in files) file.deleteRecursively()
        }
    }
}
