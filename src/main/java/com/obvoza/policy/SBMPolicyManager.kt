/*
 * Turns device registration, user actions, app updates and push messages into policy download
 * work. Only the registration download runs inline, through the downloader, with the
 * device-configuration flag cleared before it and set after it. Every other entry point builds
 * worker input carrying a download event, plus a correlation id for pushes, and queues it as
 * one-time work on the scheduler. A policy-link push first stores the new link in the storage-info
 * repository, and only then is the download queued.
 */
package com.obvoza.policy

import android.content.Context
import app.detection.PolicyDownloadScheduler
import app.di.api.StorageInfoManager
import app.errors.MessageRuntimeException
import app.events.SettingsStore
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import com.obvoza.common.push.PushType
import org.json.JSONObject

class SBMPolicyManager(
    private val policyDownloadScheduler: PolicyDownloadScheduler,
    private val sbmPersistenceManager: AppSettings,
    private val sbmPolicyDownloader: SbmPolicyDownloader,
    private val storageInfoRepository: StorageInfoManager
) {

    companion object

    /**
     * Downloads the first policy when the device is registered.
     */
    @Throws(MessageRuntimeException::class)
    suspend fun downloadFirstPolicy(context: Context) {
        try {
            logInfo(LogCategory.POLICY, "registration completed, downloading policy")
            sbmPersistenceManager.putBoolean(
                SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION, false
            )
            sbmPolicyDownloader.checkPolicy(context, PolicyDownloadEvent.REGISTRATION)
            sbmPersistenceManager.putBoolean(
                SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION, true
            )
        } catch (me: MessageRuntimeException) {
            throw me
        } catch (exception: Exception) {
            logError(LogCategory.POLICY, "Error downloading first policy", exception)
        }
    }

    /**
     * Returns the "correlationId" field of the push payload. optString yields an empty string, not
     * null, when the field is absent. Null or empty data returns null. Unparseable JSON is logged
     * and also returns null.
     */
    private fun getCorrelationId(data: String?): String? {
        try {
            if (!data.isNullOrEmpty()) {
                val json = JSONObject(data)
                return json.optString("correlationId")
            }
        } catch (e: Exception) {
            logError(LogCategory.POLICY, "unable to get params from data", e)
        }
        return null
    }

    fun scheduleManualScan() {
        policyDownloadScheduler.scheduleOneTime(
            SbmPolicyDownloadWorker.buildInputData(PolicyDownloadEvent.MANUAL_SCAN)
        )
    }

    fun handlePushNotification(pushNotification: PushType, data: String?) {

        logInfo(LogCategory.POLICY, "Received push from: $pushNotification")
        // The id is read before the type is checked, so it is parsed even for push types that
        // schedule nothing.
        val correlationId = getCorrelationId(data)
        // The new link is stored before the download is queued below, so the queued work runs
        // after the key update.
        if (PushType.POLICY_LINK_CHANGE == pushNotification) {
            updatePolicyLink(data)
        }

        val policyDownloadEvent = when (pushNotification) {
            PushType.DEVICE_CONFIGURATION_CHANGE -> PolicyDownloadEvent.PUSH_CONFIGURATION_CHANGE
            PushType.POLICY_CHANGE -> PolicyDownloadEvent.PUSH_POLICY_CHANGE
            PushType.POLICY_LINK_CHANGE -> PolicyDownloadEvent.PUSH_POLICY_LINK_CHANGE
            PushType.POLICY_STORAGE_INFO_CHANGE -> PolicyDownloadEvent.PUSH_POLICY_STORAGE_INFO_CHANGE
            else -> {
                logError(LogCategory.POLICY, "unsupported push type: $pushNotification")
                null
            }
        }
        if (policyDownloadEvent != null) {
            val input = SbmPolicyDownloadWorker.buildInputData(
                event = policyDownloadEvent,
                cid = correlationId
            )
            policyDownloadScheduler.scheduleOneTime(input)
        }
    }

    /**
     * Queues a one-time check for a newer policy, handled as a periodic check: a changed policy is
     * applied and scanned for.
     */
    fun refreshPolicy(source: String) {
        logInfo(LogCategory.POLICY, "policy refresh requested by $source")
        policyDownloadScheduler.scheduleOneTime(
            SbmPolicyDownloadWorker.buildInputData(PolicyDownloadEvent.PERIODIC)
        )
    }

    /**
     * A download that failed in the retry handler is tried again by the download worker, which
     * retries with backoff.
     */
    fun onDownloadFailed() = refreshPolicy("onDownloadFailed")

    fun scheduleAppUpdateCheck() {
        policyDownloadScheduler.scheduleOneTime(
            SbmPolicyDownloadWorker.buildInputData(PolicyDownloadEvent.APP_UPDATE)
        )
    }

    /**
     * Null data fails at the not-null assertion and lands in the catch, so it is only logged. A
     * missing or empty "policy_link" field leaves the stored key unchanged.
     */
    private fun updatePolicyLink(data: String?) {
        try {
            val json = JSONObject(data!!)
            val policyLink = json.optString("policy_link")
            if (!policyLink.isNullOrEmpty()) {
                storageInfoRepository.updatePolicyKey(policyLink)
            } else {
                logWarning(LogCategory.POLICY, "policy link is missing")
            }
        } catch (e: Exception) {
            logError(LogCategory.POLICY, "Error updating storage info", e)
        }
    }
}
