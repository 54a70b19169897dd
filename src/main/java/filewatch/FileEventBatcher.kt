/*
 * Sits between the observers and the scan trigger. The set keeps insertion order and drops
 * duplicates, and a single deletion turns the whole batch into a full scan.
 */
package filewatch

import app.log.LogCategory
import app.logging.log

// Collects file events and hands them over in one batch when run.
class FileEventBatcher<T>(
    private val onFilesScan: (files: Collection<T>) -> Unit,
    private val onAllFilesScan: () -> Unit,
) : Runnable {
    private val pendingFiles: MutableSet<T> = LinkedHashSet()
    private var fileDeleted: Boolean = false

    fun addFile(file: T) {
        pendingFiles.add(file)
    }

    fun markFileDeleted() {
        fileDeleted = true
    }

    override fun run() {
        log(LogCategory.STORAGE, "Processing file event bulk [fileDeleted=$fileDeleted, files=$pendingFiles]")
        // An empty set means run came with nothing added, e.g. only deletes were seen, and that
        // also leads to the full scan.
        if (fileDeleted || pendingFiles.isEmpty()) {
            onAllFilesScan()
        } else {
            onFilesScan(pendingFiles)
        }
        // Resetting after the callback makes the next batch start empty.
        pendingFiles.clear()
        fileDeleted = false
    }
}
