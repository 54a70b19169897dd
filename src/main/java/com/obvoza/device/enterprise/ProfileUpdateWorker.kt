/*
 * Sends the backend, once, whether the app runs in a work profile. executeWork reads a stored
 * flag. If the flag is unset, it builds a small JSON body from DeviceManagementInfo and PUTs it to
 * the upgrade info URL through the request executor. The flag is set only after that call returns
 * without throwing. Injection in init fills the lateinit fields before WorkManager can call
 * executeWork.
 */
package com.obvoza.device.enterprise

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.gson.JsonObject
import com.obvoza.components.work.BaseSbmWorker
import gateway.GatewayUrls
import javax.inject.Inject
import app.log.LogCategory
import app.logging.logInfo
import app.logging.logWarning
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey
import ae.cytalor.DeviceManagementInfo

/**
 * Uses the profile update API to tell the backend whether the app runs in a managed profile.
 */
class ProfileUpdateWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    @Inject
    lateinit var gwEndpoints: GatewayUrls

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var gwApiHandler: RequestExecutor

    @Inject
    lateinit var appProfileManager: DeviceManagementInfo

    /**
     * Injecting in the constructor means every lateinit field is set before executeWork reads it.
     */
    init {
        buildWorkerComponent().injectProfileUpdateWorker(this)
    }

    /**
     * Produces a body such as {"device_info":{"is_managed_profile":true}}, with the flag nested
     * under device_info.
     */
    private fun buildDeviceInfoJson(): String {
        val deviceInfo = JsonObject().apply {
            addProperty("is_managed_profile", appProfileManager.isWorkProfile())
        }
        return JsonObject().apply {
            add("device_info", deviceInfo)
        }.toString()
    }

    override fun executeWork(inputData: Data): Result {
        // This flag makes the upload one-shot: once it is true, every later run returns success
        // without a network call.
        val isUpgradeDone = sbmPersistenceManager.getBoolean(BooleanSettingKey.IS_PROFILE_INFO_UPDATED)
        if (!isUpgradeDone) {
            try {
                val upgradeApiUrl = gwEndpoints.upgradeInfoUrl()
                val deviceInfo = buildDeviceInfoJson()
                logInfo(LogCategory.AE, "sending update profile with: $deviceInfo")
                val request = HttpRequest.RequestBuilder()
                    .url(upgradeApiUrl)
                    .setJsonContentType()
                    .put(deviceInfo)
                    .setRetryCount(2)
                    .build()

                gwApiHandler.fetchString(request)
                // Reached only if fetchString did not throw, so a failed upload leaves the flag
                // false and a later run tries again.
                sbmPersistenceManager.putBoolean(
                    BooleanSettingKey.IS_PROFILE_INFO_UPDATED,
                    true
                )
            } catch (e: Exception) {
                logWarning(LogCategory.AE, "update profile api is failed")
                // runAttemptCount starts at 0, so attempts 0 to 4 ask for a retry. On the sixth
                // failed attempt the code falls through to success, and the flag stays false.
                if (runAttemptCount < 5) {
                    return Result.retry()
                }
            }
        }

        return Result.success()
    }
}
