/*
 * Builds WorkManager one-time requests for three upload jobs: a single local APK, a delayed batch
 * of pending apps, and one pushed app with its splits. All three share the constraints from
 * buildNetworkConstraints, which depend on two AppSettings flags read at enqueue time, and each is
 * handed to WorkScheduler with APPEND_OR_REPLACE.
 */
package com.obvoza.app_manager

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import com.obvoza.app_manager.work.LocalApkUploadWorker
import threat.AppInfo
import work.WorkScheduler
import java.util.concurrent.TimeUnit

class AppUploadScheduler(
    private val workManagerAdapter: WorkScheduler,
    private val sbmPersistenceManager: AppSettings
) {

    /**
     * With APK_UPLOAD_SKIP_PRECONDITIONS, only a connection is required. Otherwise
     * CHECK_WIFI_ON_APK_UPLOAD demands an unmetered network and a battery that is not low.
     */
    fun buildNetworkConstraints(): Constraints {
        if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.APK_UPLOAD_SKIP_PRECONDITIONS)) {
            return Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        }

        // Example: skip off and wifi check on gives UNMETERED plus battery-not-low; both off gives
        // CONNECTED plus battery-not-low.
        val requiredNetworkType =
            if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.CHECK_WIFI_ON_APK_UPLOAD)) {
                NetworkType.UNMETERED
            } else {
                 NetworkType.CONNECTED
            }

        return Constraints.Builder()
            .setRequiredNetworkType(requiredNetworkType)
            .setRequiresBatteryNotLow(true)
            .build()
    }
    /**
     * Passes only the APK path; the worker gets no app ID or split data.
     */
    fun enqueueLocalApkUpload(app: AppInfo) {
        val uploadRequest = workManagerAdapter
            .newOneTimeRequestBuilder(LocalApkUploadWorker::class.java)
            .setConstraints(buildNetworkConstraints())
            .setInputData(LocalApkUploadWorker.FACTORY.createInputData(app.apkLocation))
            .build()

        workManagerAdapter.scheduleOneTimeWork(uploadRequest, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }


    /**
     * Runs once after APK_UPLOAD_INTERVAL_MIN minutes, for example 30 gives a 30-minute delay.
     * Input carries only the caller name, so AppUploadWorker takes its batch path.
     */
    fun enqueuePeriodicAppUpload() {
        val request = workManagerAdapter
            .newOneTimeRequestBuilder(AppUploadWorker::class.java)
            .setConstraints(buildNetworkConstraints())
            .setInitialDelay(sbmPersistenceManager.getInt(AppSettings.IntSettingKey.APK_UPLOAD_INTERVAL_MIN).toLong(),
                TimeUnit.MINUTES)
            .setInputData(AppUploadWorker.createCallerInputData("APP_LIST"))
            .build()

        workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    /**
     * Starts with no delay, and because an app ID is present the worker uploads only this app,
     * narrowed to the given split hashes.
     */
    fun enqueueAppUpload(
        appId: String,
        splits: List<String>
    ) {
        val category = LogCategory.APP_UPLOAD
        AppLogger.error(category,"starting app upload flow for: " + appId)

        val request = workManagerAdapter
            .newOneTimeRequestBuilder(AppUploadWorker::class.java)
            .setConstraints(buildNetworkConstraints())
            .setInputData(AppUploadWorker.createAppInputData("PUSH", appId, splits))
            .build()

        workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }
}
