/*
 * Runs storage scans in the background. With no cache reference in its input it rescans all
 * folders; otherwise it reads a JSON path list from a cache file and scans those paths as apps or
 * documents. createInputData writes the list to a cache file and puts only the file reference and
 * scan type name into WorkManager Data. Dependencies are injected in init.
 */
package com.obvoza.storage_scanning

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.config.CacheFiles
import app.log.AppLogger
import app.log.LogCategory
import com.obvoza.components.work.BaseSbmWorker
import com.obvoza.storage_scanning.StorageScanningManager.ScanType
import com.gallarix.core.gson.GsonUtils

class StorageScanningWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    companion object {
        fun createInputData(
            cacheUtils: CacheFiles,
            type: ScanType,
            paths: String
        ): Data {
            // Only the returned cache reference goes into Data, which WorkManager limits in size.
            val cache = cacheUtils.createCacheFile(StorageScanningWorker::class.java.simpleName, paths)
            return Data.Builder()
                .putString(SCANNING_TYPE_KEY, type.name)
                .putString(INPUT_DATA_KEY, cache)
                .build()
        }

        private const val INPUT_DATA_KEY = "StorageScanningWorker.input_data.cache"
        private const val SCANNING_TYPE_KEY = "StorageScanningWorker.input_data.type"
    }
    lateinit var storageScanningManager: StorageScanningManager

    lateinit var gsonUtils: GsonUtils
    lateinit var cacheUtils: CacheFiles

    init {
        buildWorkerComponent().injectStorageScanningWorker(this)
    }

    override fun executeWork(inputData: Data): ListenableWorker.Result {
        try {
            val cache = inputData.getString(INPUT_DATA_KEY)
            // runScanNow and the daily job set no input data, so they take this full-rescan path.
            if (cache.isNullOrEmpty()) {
                AppLogger.error(LogCategory.STORAGE, "Scanning all files")
                storageScanningManager.rescanAll()
            } else {
                // Throws if the type is missing or not a ScanType name; the catch below logs it.
                val scanType = ScanType.valueOf(inputData.getString(SCANNING_TYPE_KEY)!!)
                val cacheData = cacheUtils.readCacheFile(StorageScanningWorker::class.java.simpleName, cache)
                AppLogger.error(LogCategory.STORAGE, "Scanning files: $scanType $cacheData")
                storageScanningManager.scanPaths(scanType, gsonUtils.parseStringList(cacheData))
            }
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.STORAGE, "Failed to scan files", e)
        }
        // Returns success even when scanning threw, so WorkManager never retries a failed scan.
        return ListenableWorker.Result.success()
    }
}
