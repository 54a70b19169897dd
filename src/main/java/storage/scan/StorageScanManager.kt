/*
 * Turns file events from a storage observer into scheduled scans. start creates a dedicated
 * handler thread and an observer chosen by API level, and hands it this object; stop tears both
 * down. An atomic enabled flag gates every scan request, so requests after stop are dropped. APK
 * files are scheduled without a connectivity requirement, and other files with one.
 */
package storage.scan

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import app.crashreport.SbmCrashTracker
import app.log.AppLogger
import app.log.LogCategory
import app.scanning.StorageDirectoryLocator
import com.obvoza.storage_scanning.StorageScanningManager
import com.obvoza.storage_scanning.StorageScanningScheduler
import filewatch.ContentFileObserver
import filewatch.DirectoryFileObserver
import filewatch.FileEventSource
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class StorageScanManager(
    private val context: Context,
    private val storageScanningUtils: StorageDirectoryLocator,
    private val storageScanningScheduler: StorageScanningScheduler,
    private val sbmTrackerUtils: SbmCrashTracker,
) : StorageScanTrigger {

    /**
     * A non-null scanner marks an initialized observer, and a repeated start leaves it in place.
     */
    private var scanner: FileEventSource? = null
    private var handlerThread: HandlerThread? = null
    /**
     * Gates scheduleBulkScan and scheduleScan; start sets it and stop clears it.
     */
    private val enabled = AtomicBoolean(false)

    override fun scheduleBulkScan() {
        if (isEnabled()) {
            storageScanningScheduler.runScanNow(event = "bulk")
        }
    }

    /**
     * Only paths that exist and are not directories are kept. A path ending in ".apk"
     * (case-sensitive) goes to the app list and anything else to the document list. Each non-empty
     * list then makes one call, so "/d/a.apk", "/d/b.pdf" and a directory give one APPS scan and
     * one DOCS scan with one path each.
     */
    override fun scanPaths(paths: Collection<String>) {
        val appPaths = mutableListOf<String>()
        val filePaths = mutableListOf<String>()

        paths.forEach { pathString ->
            AppLogger.error(LogCategory.STORAGE, "handling path: $pathString")
            val file = File(pathString)
            if (file.exists() && !file.isDirectory) {
                val filePath = file.absolutePath
                if (filePath.endsWith(suffix = ".apk")) {
                    appPaths.add(filePath)
                } else {
                    filePaths.add(filePath)
                }
            } else {
                AppLogger.warn(LogCategory.STORAGE, "file is not exist or directory :$pathString")
            }
        }

        if (appPaths.isNotEmpty()) {
            scheduleScan(
                scanType = StorageScanningManager.ScanType.APPS,
                eventPaths = appPaths,
                requireConnectivity = false,
            )
        }

        if (filePaths.isNotEmpty()) {
            scheduleScan(
                scanType = StorageScanningManager.ScanType.DOCS,
                eventPaths = filePaths,
                requireConnectivity = true,
            )
        }
    }

    private fun isEnabled() = enabled.get()

    /**
     * Checks the flag again, so paths collected while stop runs are logged as off instead of
     * scheduled.
     */
    private fun scheduleScan(
        scanType: StorageScanningManager.ScanType,
        eventPaths: List<String>,
        requireConnectivity: Boolean,
    ) {
        if (isEnabled()) {
            AppLogger.error(
                LogCategory.STORAGE,
                "scheduling storage scan:$scanType [paths=$eventPaths]",
            )
            storageScanningScheduler.scheduleScan(scanType, eventPaths, requireConnectivity)
        } else {
            AppLogger.error(LogCategory.STORAGE, "storage scan is off")
        }
    }

    fun start(scanAllFolders: Boolean) {
        enabled.set(true)

        if (!isEnabled()) {
            return
        }

        try {
            // A leftover handler thread from an earlier partial start is quit before a fresh one
            // starts, so two threads never run at once.
            if (scanner == null) {
                AppLogger.error(
                    LogCategory.STORAGE,
                    "Initializing storage scanning [scanAllFiles=$scanAllFolders]",
                )
                handlerThread?.quitSafely()
                handlerThread =
                    HandlerThread("DownloadsHandlerThread")
                        .apply {
                            start()
                        }

                // Observer callbacks run on the new thread's looper, which exists because the
                // thread was started just above.
                val handler = Handler(handlerThread!!.looper)

                // Below API 29 the downloads directory path is watched. From API 29 MediaStore is
                // watched: all files on the primary external volume when scanAllFolders is true,
                // otherwise only Downloads.
                scanner =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        DirectoryFileObserver(
                            handler,
                            storageScanningUtils.getDownloadsDirectory().absolutePath,
                            this,
                        )
                    } else {
                        val contentUri =
                            if (scanAllFolders) {
                                MediaStore.Files.getContentUri("external_primary")
                            } else {
                                MediaStore.Downloads.EXTERNAL_CONTENT_URI
                            }
                        ContentFileObserver(handler, context, contentUri, sbmTrackerUtils, this)
                    }
                scanner!!.start()
            } else {
                AppLogger.error(
                    LogCategory.STORAGE,
                    "storage scanning already initialized",
                )
            }
        } catch (e: Exception) {
            // Failures are logged, not rethrown, and the enabled flag stays set.
            AppLogger.debugWithThrowable(
                LogCategory.STORAGE,
                "Error initializing storage scanning",
                e,
            )
        }
    }

    /**
     * Clears the flag first so requests during teardown are refused, then stops the observer
     * before quitting its thread; quitSafely still runs messages already due.
     */
    fun stop() {
        enabled.set(false)
        try {
            if (scanner != null) {
                AppLogger.error(LogCategory.STORAGE, "Stopping storage observer")
                scanner!!.stop()
                scanner = null
            }
            if (handlerThread != null) {
                AppLogger.error(LogCategory.STORAGE, "Stopping storage handler")
                handlerThread!!.quitSafely()
                handlerThread = null
            }
            return
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(
                LogCategory.STORAGE,
                "Error in storage scanning termination",
                e,
            )
        }
    }
}
