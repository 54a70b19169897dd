/*
 * Background work that uploads one APK from local storage, given its file path in the work input
 * data. The caller builds the input with createInputData. The worker reads the path back under the
 * same private key, resolves it to an AppInfo through StorageScanner, and passes that to
 * AppUploadManager.uploadAppNoRecord. The injected fields are filled in init, during construction,
 * so they are set before executeWork runs.
 */
package com.obvoza.app_manager.work

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.localscan.StorageScanner
import app.logging.logError
import app.upload.AppUploadManager
import com.obvoza.components.work.BaseSbmWorker
import device.DeviceSupport
import app.log.LogCategory
import threat.AppInfo
import javax.inject.Inject

class LocalApkUploadWorker(context: Context, workerParameters: WorkerParameters) : BaseSbmWorker(context, workerParameters) {

    @Inject
    lateinit var apkUploadManager: AppUploadManager

    @Inject
    lateinit var uploadConfig: DeviceSupport

    @Inject
    lateinit var storageScanner: StorageScanner


    /**
     * Every path returns success except an early retry. An IllegalArgumentException, whether from
     * the input lookup or from uploadAppNoRecord, ends the work at once without a retry.
     */
    override fun executeWork(inputData: Data): Result {
        return try {
            val app = getAppFromInputData(inputData)
            apkUploadManager.uploadAppNoRecord(app)
            Result.success()
        } catch (e: IllegalArgumentException) {
            logError(LogCategory.APP_UPLOAD, "Failed to fetch android app from inout data", e)
            Result.success()
        } catch (e: Exception) {
            logError(LogCategory.APP_UPLOAD, "Failed to upload local APK" ,e)
            // Retry a limited number of times before giving up
            if (runAttemptCount < 2)
                Result.retry()
            else
                 Result.success()
        }

    }

    /**
     * Throws IllegalArgumentException when the key is absent or StorageScanner returns null for
     * the path. executeWork relies on that exception type to skip retries.
     */
    fun getAppFromInputData(inputData: Data): AppInfo {
        val apkPath = inputData.getString(KEY_INPUT_DATA_APK_PATH) ?: throw IllegalArgumentException("No apk path from input data: $KEY_INPUT_DATA_APK_PATH")
        return storageScanner.getApkInfo(apkPath) ?: throw IllegalArgumentException("Failed to get android app of the given path: $apkPath")
    }

    companion object FACTORY {
        private const val KEY_INPUT_DATA_APK_PATH = "LocalApkUploadWorker.apk_path"

        /**
         * The only way to build matching input, since the key is private and getAppFromInputData
         * reads just this key.
         */
        fun createInputData(apkPath : String) : Data {
            return Data.Builder()
                    .putString(KEY_INPUT_DATA_APK_PATH, apkPath).build()
        }
    }
    init {
        // Fills the three @Inject fields. Any use of them before this call would throw
        // UninitializedPropertyAccessException.
        buildWorkerComponent().injectLocalApkUploadWorker(this)
    }
}
