package com.obvoza.storage_scanning

import app.config.CacheFiles
import app.log.AppLogger
import app.log.LogCategory
import app.logging.logInfo
import com.obvoza.storage_scanning.StorageScanningManager.ScanType
import com.gallarix.core.gson.GsonUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import work.WorkScheduler

/**
 * Scheduler that allows create and schedule scan requests
 */
class StorageScanningScheduler(
    private val workManagerAdapter: WorkScheduler,
    private val cacheUtils: CacheFiles,
    private val gsonUtils: GsonUtils
) {

    /**
     * Schedule current workers to scan the items in the list
     */
    fun scheduleScan(type: ScanType, paths: List<String>, requireConnectivity: Boolean) {
        AppLogger.error(LogCategory.STORAGE, "Scheduling storage scan: $paths")
        // The paths are stored as a JSON array string. The worker turns it back into a list with
        // parseStringList.
        val itemsList = gsonUtils.toJsonList(paths)
        // Without the connectivity requirement, the request carries no constraints at all.
        val constraints = if (requireConnectivity) {
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        } else {
            Constraints.NONE
        }
        val storageScanningVerifyRequest = workManagerAdapter
            .newOneTimeRequestBuilder(StorageScanningWorker::class.java)
            .setInputData(StorageScanningWorker.createInputData(cacheUtils, type, itemsList))
            .setConstraints(constraints)
            .build()
        // With APPEND_OR_REPLACE, WorkManager queues this after pending work, or starts a new
        // chain if the previous one failed or was cancelled.
        workManagerAdapter.scheduleOneTimeWork(storageScanningVerifyRequest, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    /**
     * Run scan now. This will scan all directories
     */
    fun runScanNow(event: String) {
        logInfo(LogCategory.STORAGE, "run storage scan: $event")
        // No input data is set, so the worker takes its scan-all-folders branch.
        val storageScanningVerifyRequest = workManagerAdapter
            .newOneTimeRequestBuilder(StorageScanningWorker::class.java)
            .build()
        workManagerAdapter.scheduleOneTimeWork(storageScanningVerifyRequest, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    /**
     * Schedule daily scan
     */
    fun scheduleDailyScan() {
        logInfo(LogCategory.STORAGE, "Scheduling daily storage scan")
        val storageScanningPeriodicRequest = workManagerAdapter
            .newPeriodicRequestBuilder(StorageScanningWorker::class.java, 86_400_000L) // one day in milliseconds
            .build()

        // KEEP leaves an existing daily schedule untouched. Calling this on every settings change
        // therefore never resets the period.
        workManagerAdapter.schedulePeriodicWork(storageScanningPeriodicRequest, ExistingPeriodicWorkPolicy.KEEP)
    }

    /**
     * Cancel scan work requests
     */
    fun cancelScans() {
        workManagerAdapter.cancelWork(StorageScanningWorker::class.java)
    }
}
