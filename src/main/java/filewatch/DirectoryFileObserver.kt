/*
 * Watches one directory and reacts only to create, modify, close-after-write and moved-in events.
 * Their full paths go to a batcher, which scans them in one call a second after the last such
 * event. An event for a file that no longer exists marks the batch as deleted, which turns it into
 * a bulk scan.
 */
package filewatch

import android.os.FileObserver
import android.os.Handler
import app.log.LogCategory
import app.logging.log
import storage.scan.StorageScanTrigger
import java.io.File

class DirectoryFileObserver(
    private val handler: Handler,
    private val downloadDirPath: String,
    private val fileEventCallbacks: StorageScanTrigger,
) : FileObserver(downloadDirPath, 394), FileEventSource {

    private val batcher = FileEventBatcher(
        onFilesScan = fileEventCallbacks::scanPaths,
        onAllFilesScan = fileEventCallbacks::scheduleBulkScan,
    )

    override fun onEvent(event: Int, path: String?) {
        val eventHex = "0x%08x".format(event)
        val fullEvent = "${eventName(event)} $eventHex"

        if (event and (FileObserver.CLOSE_WRITE or FileObserver.MOVED_TO or FileObserver.CREATE or FileObserver.MODIFY) == 0) {
            return
        }

        if (path == null) {
            log(LogCategory.STORAGE, "Got event but no path given, ignoring [eventHex=$fullEvent]")
            return
        }

        log(LogCategory.STORAGE, "file event: $fullEvent $path")

        val fullPath = "$downloadDirPath${File.separator}$path"
        val file = File(fullPath)

        handler.removeCallbacks(batcher)

        when {
            // Existence is checked when the event arrives, so a file already gone by then counts
            // as a deletion.
            file.exists() -> batcher.addFile(fullPath)
            else -> batcher.markFileDeleted()
        }

        handler.postDelayed(batcher, 1000)
    }

    private fun eventName(event: Int): String = when (event) {
        FileObserver.MODIFY -> "MODIFY"
        FileObserver.CLOSE_WRITE -> "CLOSE_WRITE"
        FileObserver.MOVED_TO -> "MOVED_TO"
        FileObserver.CREATE -> "CREATE"
        else -> "Unsupported[$event]"
    }

    override fun start() {
        startWatching()
    }

    override fun stop() {
        stopWatching()
    }
}
