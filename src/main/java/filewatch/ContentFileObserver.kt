/*
 * Watches a content URI and its descendants for inserts, updates and deletes, and turns them into
 * storage scans. Each insert or update adds the URI to a batcher, and each delete marks the batch
 * as deleted. Either kind of event reschedules the batcher one second later on the handler, so a
 * burst of events is processed once. When the batch runs, each URI is resolved to a file path
 * through the media DATA column. If any URI cannot be resolved, a bulk scan is scheduled instead
 * of a path scan. start and stop register and unregister the observer.
 */
package filewatch

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import app.crashreport.SbmCrashTracker
import app.log.AppLogger
import app.log.LogCategory
import app.logging.log
import app.logging.logException
import com.obvoza.storage_scanning.events.NoFilePathForUriException
import storage.scan.StorageScanTrigger

class ContentFileObserver(
    private val handler: Handler,
    private val context: Context,
    private val observableUri: Uri,
    private val sbmTrackerUtils: SbmCrashTracker,
    private val fileEventCallbacks: StorageScanTrigger,
) : ContentObserver(handler), FileEventSource {
    private val contentResolver = context.contentResolver
    private val batcher = FileEventBatcher(
        onFilesScan = ::dispatchUris,
        onAllFilesScan = fileEventCallbacks::scheduleBulkScan,
    )

    private fun dispatchUris(uris: Collection<Uri>) {
        val filePaths = buildList {
            uris.forEach { uri -> getFilePath(contentResolver, uri)?.let(::add) }
        }

        // Any URI without a path makes the sizes differ, e.g. 3 URIs giving 2 paths, so the whole
        // batch falls back to a bulk scan rather than scanning a partial list.
        if (uris.size == filePaths.size) {
            fileEventCallbacks.scanPaths(filePaths)
        } else {
            fileEventCallbacks.scheduleBulkScan()
        }
    }

    private fun describeFlags(allFlags: Int) = buildString {
        if (hasFlag(allFlags, ContentResolver.NOTIFY_INSERT)) append("NOTIFY_INSERT ")
        if (hasFlag(allFlags, ContentResolver.NOTIFY_UPDATE)) append("NOTIFY_UPDATE ")
        if (hasFlag(allFlags, ContentResolver.NOTIFY_DELETE)) append("NOTIFY_DELETE ")
        if (hasFlag(allFlags, ContentResolver.NOTIFY_SKIP_NOTIFY_FOR_DESCENDANTS)) append("NOTIFY_SKIP_NOTIFY_FOR_DESCENDANTS ")
        if (hasFlag(allFlags, ContentResolver.NOTIFY_SYNC_TO_NETWORK)) append("NOTIFY_SYNC_TO_NETWORK ")
    }.trim()

    /**
     * Reads the DATA column of the first row. Each failed check throws into the catch below, which
     * logs, reports and returns null, so dispatchUris sees the miss.
     */
    private fun getFilePath(resolver: ContentResolver, uri: Uri): String? = try {
        resolver.query(uri, null, null, null, null).use { cursor ->
            check(cursor != null) { "Failed to query for path: $uri" }
            check(cursor.count >= 1) { "No result in querying: $uri" }
            cursor.moveToFirst()
            val dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            check(dataColumn != -1) { "No column named ${MediaStore.MediaColumns.DATA}" }
            cursor.getString(dataColumn)
        }
    } catch (e: Exception) {
        logException(LogCategory.STORAGE, "Failed to get file path from URI", e)
        sbmTrackerUtils.reportError(NoFilePathForUriException(uri, e))
        null
    }

    /**
     * Infix and binds tighter than !=, so this tests whether (allFlags and flag) is non-zero.
     */
    private fun hasFlag(allFlags: Int, flag: Int) = allFlags and flag != 0

    override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
        if (uri == null) return
        when {
            hasFlag(flags, ContentResolver.NOTIFY_INSERT)
                    || hasFlag(flags, ContentResolver.NOTIFY_UPDATE) -> {
                // inserted or updated
                AppLogger.error(LogCategory.STORAGE, "Got file content insert or update event [flags=${describeFlags(flags)}, selfChange=$selfChange, uri=$uri]")
                // Removing the pending run before posting again pushes the batch back, so it runs
                // only after one second with no new insert, update or delete.
                handler.removeCallbacks(batcher)
                batcher.addFile(uri)
                handler.postDelayed(batcher, 1000)
            }

            hasFlag(flags, ContentResolver.NOTIFY_DELETE) -> {
                // deleted
                handler.removeCallbacks(batcher)
                AppLogger.error(LogCategory.STORAGE, "Got file content delete event [flags=${describeFlags(flags)}, selfChange=$selfChange, uri=$uri]")
                batcher.markFileDeleted()
                handler.postDelayed(batcher, 1000)
            }

            else -> {
                log(LogCategory.STORAGE, "ignoring event: ${describeFlags(flags)}")
            }
        }
    }

    override fun start() {
        context.contentResolver.registerContentObserver(observableUri, true, this)
    }

    override fun stop() {
        context.contentResolver.unregisterContentObserver(this)
    }
}
