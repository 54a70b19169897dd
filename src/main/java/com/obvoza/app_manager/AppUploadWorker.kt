/*
 * Uploads the APKs of installed apps: either one app named in the work input or a batch that the
 * upload manager reports as pending. collectAppsToUpload picks the apps and narrows each split
 * list to the hashes still needed. isApkAvailable checks that the APK file's SHA-256 equals the
 * app ID, and executeWork loops through the apps until the daily limit is hit. Each app that is
 * uploaded, judged unnecessary or found missing is marked do-not-upload, while an app whose upload
 * throws stays unmarked. executeWork returns success even after errors, so failures do not cause a
 * WorkManager retry.
 */
package com.obvoza.app_manager

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.detection.collect.NetworkMonitor
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import app.scan2.AppListRepository
import app.upload.AppUploadManager
import com.obvoza.app_manager.model.UploadApp
import com.obvoza.components.work.BaseSbmWorker
import device.DeviceSupport
import javax.inject.Inject
import threat.AppInfo
import threat.AppSplit
import java.io.File

class AppUploadWorker(context: Context, workerParameters: WorkerParameters) :
    BaseSbmWorker(context, workerParameters) {

    @Inject
    lateinit var utils: DeviceSupport

    @Inject
    lateinit var appUploadStore: NetworkMonitor

    @Inject
    lateinit var appListRepository: AppListRepository

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var apkUploadManager: AppUploadManager

    init {
        // Injection in init so every lateinit field is set before executeWork runs.
        buildWorkerComponent().injectAppUploadWorker(this)
    }

    /**
     * With an app ID, an unknown ID yields an empty list and a missing splits array keeps all
     * known splits. Without one, any exception in the batch lookup also yields an empty list.
     */
    fun collectAppsToUpload(inputData: Data): List<AppInfo> {
        val category = LogCategory.APP_UPLOAD
        AppLogger.error(category,"getAppsToUpload started")
        val singleApp =
            inputData.getString(APP_ID_KEY)
        return if (singleApp != null) {
            AppLogger.error(category,"single app upload for: $singleApp")
            val app: AppInfo? = appListRepository.findApp(singleApp)
            if (app != null) {
                AppLogger.error(category,"Found app for upload: $app")
                val splits: Array<String>? = inputData.getStringArray(APP_SPLITS_KEY)
                if (splits != null) {
                    app.appSplitList = selectRequiredSplits(splits.toSet(), app)
                } else {
                    AppLogger.warn(category,"no splits data for $singleApp")
                }
                listOf(app)
            } else {
                emptyList()
            }
        } else {
            try {
                val appList: List<AppInfo> = appListRepository.getAllApps()
                val appIdToAppMap =
                    appList.map { app -> app.appID to app }.toMap()
                val singleBatch = ArrayList<AppInfo>()
                val nextBatch: List<UploadApp> =
                    apkUploadManager.queryAppsToUpload(appIdToAppMap)
                if (nextBatch.isNotEmpty()) {
                    nextBatch.forEach { app ->
                        val uploadApp = appIdToAppMap[app.appId]
                        // Pending entries whose app is no longer installed are skipped.
                        if (uploadApp != null) {
                            val pendingSplits = app.appSplits.map { it.splitHash }.toSet()
                            // filter returns a new list, so adding the base entry below leaves the
                            // original split list untouched.
                            val collectedSplits = uploadApp.appSplitList.filter { pendingSplits.contains(it.splitHash) } as MutableList<AppSplit>
                            // The base APK uses the app ID as its hash. Example: pending {"h2",
                            // appID} gives the known split h2 plus a base entry with the apk
                            // location and size 0.
                            if (pendingSplits.contains(uploadApp.appID)) {
                                collectedSplits.add(
                                    AppSplit(
                                        uploadApp.appID,
                                        uploadApp.apkLocation,
                                        0L
                                    )
                                )
                            }
                            uploadApp.appSplitList = collectedSplits
                            singleBatch.add(uploadApp)
                        }
                    }
                }
                singleBatch
            } catch (e: Exception) {
                AppLogger.debugWithThrowable(LogCategory.APP_UPLOAD, "Error while updating upload list", e)
                emptyList()
            }
        }
    }

    fun isApkAvailable(androidApp: AppInfo): Boolean {
        val apkLocation = androidApp.apkLocation
        val apkFile: File? =
            if (apkLocation.length > 0) File(apkLocation) else null
        // Stays empty when the file could not be read, so the log below then shows an empty hash.
        var fileHash: String? = ""
        var isFileTampered = true
        if (apkFile != null && apkFile.canRead() && apkFile.exists()) {
            fileHash = utils.sha256File(apkFile)
            // The app ID doubles as the base APK's SHA-256, so any change to the file counts as
            // tampering.
            isFileTampered = fileHash == null || fileHash != androidApp.appID
        }
        val fileOk = apkFile != null && apkFile.canRead() && apkFile.exists() && !isFileTampered
        if (!fileOk) {
            val category = LogCategory.APP_UPLOAD
            AppLogger.error(category,"${androidApp.packageName} does not exist or is not accessible anymore")
            if (isFileTampered) {
                AppLogger.debug(category,"Existing file sha256: ${fileHash ?: ""}, should be: ${androidApp.appID} ")
            }
            // A missing, unreadable or mismatched file removes the app from the upload list as
            // well as skipping it.
            apkUploadManager.markDoNotUpload(androidApp.appID)
            AppLogger.error(category,"Remove app from upload list $${formatAppLabel(androidApp)}")
            return false
        }
        return true
    }

    /**
     * Locks on this worker instance only; it does not coordinate separate worker instances.
     */
    @Synchronized
    override fun executeWork(inputData: Data): ListenableWorker.Result {
        try {
            val category = LogCategory.APP_UPLOAD
            AppLogger.error(category,"Starting the AppUploadJobHandler")
            val serviceCallerName = inputData.getString(CALLER_KEY)
            AppLogger.error(category,"Called by " + (serviceCallerName ?: ""))
            val appsForUpload: List<AppInfo> =
                collectAppsToUpload(inputData)
            AppLogger.error(category, "Number of apps to upload ${appsForUpload.size}")
            for (app in appsForUpload) {
                val category2 = LogCategory.APP_UPLOAD
                AppLogger.error(category2, "Trying to upload ${formatAppLabel(app)}")
                try {
                    // Checked before every app, so hitting the limit mid-batch leaves the
                    // remaining apps unmarked for a later run.
                    if (apkUploadManager.isOverDailyLimit) {
                        AppLogger.warn(category2, "daily upload limit exceeded")
                        break
                    }
                    if (!isApkAvailable(app)) {
                        AppLogger.warn(category2, "apk is not available for: ${formatAppLabel(app)}")
                        continue
                    }
                    // With CALL_APK_UPLOAD_REQUEST off, every available app is uploaded without
                    // consulting verifyUpload.
                    val requiresUpload = if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.CALL_APK_UPLOAD_REQUEST)) {
                        apkUploadManager.verifyUpload(app)
                    } else {
                        true
                    }

                    if (requiresUpload) {
                        apkUploadManager.uploadApp(app, true)
                    } else {
                        AppLogger.error(category2, "Not required for upload: ${formatAppLabel(app)}")
                    }
                    // Marked in both branches, so an app judged unnecessary is not checked again.
                    apkUploadManager.markDoNotUpload(app.appID)
                    AppLogger.error(category2,"Remove app from upload list: ${formatAppLabel(app)}")
                } catch (ex: Exception) {
                    // Caught per app so one failure does not stop the loop; the app stays on the
                    // upload list.
                    AppLogger.debugWithThrowable(LogCategory.APP_UPLOAD,"Unable to upload APK $app", ex)
                }
            }
            AppLogger.error(LogCategory.APP_UPLOAD, "Finished executeJob")
        } catch (ex: Exception) {
            AppLogger.debugWithThrowable(LogCategory.APP_UPLOAD, "error while uploading the apk", ex)
        }
        return ListenableWorker.Result.success()
    }

    fun formatAppLabel(app: AppInfo) = app.packageName + " / " + app.appID

    /**
     * Puts the base entry first, then known splits in the app's own order. Example: required
     * {appID, "h2"} with splits h1, h2 gives [base, h2]. Hashes matching neither are dropped, and
     * an empty set gives an empty list.
     */
    fun selectRequiredSplits(requiredHashes: Set<String>, app: AppInfo): List<AppSplit> {
        val selectedSplits = ArrayList<AppSplit>()
        if (requiredHashes.contains(app.appID)) {
            selectedSplits.add(
                AppSplit(
                    app.appID,
                    app.apkLocation,
                    0L
                )
            )
        }
        for (knownSplit in app.appSplitList) {
            if (requiredHashes.contains(knownSplit.splitHash)) {
                selectedSplits.add(knownSplit)
            }
        }
        return selectedSplits
    }

    companion object {
        private const val CALLER_KEY = "AppUploadWorker.service_caller"
        private const val APP_ID_KEY = "AppUploadWorker.app_id"
        const val APP_SPLITS_KEY = "AppUploadWorker.spits"

        /**
         * No app ID is set, so the worker takes the batch path.
         */
        fun createCallerInputData(caller: String): Data {
            return Data.Builder()
                .putString(CALLER_KEY, caller)
                .build()
        }

        fun createAppInputData(
            caller: String,
            appID: String,
            splits: List<String>
        ): Data {
            return Data.Builder()
                .putString(CALLER_KEY, caller)
                .putString(APP_ID_KEY, appID)
                .putStringArray(APP_SPLITS_KEY, splits.toTypedArray())
                .build()
        }
    }
}
