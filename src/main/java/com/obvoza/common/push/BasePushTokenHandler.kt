package com.obvoza.common.push

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.config.CacheFiles
import app.log.AppLogger
import app.log.LogCategory
import app.mtp.RequestExecutor
import app.prefs2.AppSettings
import app.scan2.PushBulkDetector
import com.gallarix.core.server.ApiRequestWorker
import gateway.GatewayUrls
import gateway.SettingsStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import work.WorkScheduler
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Handles push token registration and validates that the registered push token didn't change.
 */
abstract class BasePushTokenHandler(
        protected val persistenceManager: AppSettings,
        private val gwSettingsStore: SettingsStore,
        private val gwApiHandler: RequestExecutor,
        private val gcmBulkDetector: PushBulkDetector,
        private val workManagerAdapter: WorkScheduler,
        private val cacheUtils: CacheFiles,
        private val sbmPushProcessor: PushMessageHandler) {

    /**
     * Verify push token validity
     *
     * @param tag Used to type token for logging
     * @param token token to validate (may be empty)
     */
    fun verifyToken(tag: String, token: String?) {
        try {
            AppLogger.error(LogCategory.PUSH, "verifyToken from: $tag [token hash=${token?.hashCode()}]")
            // A null or empty token asks the provider for a fresh one; any other token is compared
            // with the stored one.
            if (token.isNullOrEmpty()) {
                //if token is empty fetch new token
                fetchNewToken()
            } else {
                //if token is not empty check if should update or not
                updateTokenIfChanged(token)
            }

        } catch (ce: Exception) {
            AppLogger.debugWithThrowable(LogCategory.PUSH, "Failed to handle token refresh", ce)
        }
    }

    /**
     * Handle GCM message received. will trigger the SBM to process the message.
     *
     * @param mapData [Map] representation of the GCM message data section
     */
    fun onPushReceived(mapData: Map<String, String>?) {
        AppLogger.error(LogCategory.PUSH, "onPushReceived start")
        try {
            if (mapData != null) {
                AppLogger.error(LogCategory.PUSH, "Got push message map data: $mapData")

                if (mapData.containsKey("type")) {
                    val type = mapData["type"] as String
                    // A missing "data" entry becomes null here and is passed on as an empty
                    // string.
                    val data: String? = if (mapData.containsKey("data")) mapData["data"] as String else null

                    handlePushMessage(type, data)
                }
            }
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.PUSH, "Failed to handle push message", e)
        }

    }

    private fun handlePushMessage(type: String, data: String?) {

        // True only for types listed in PushType with throttleable false; unknown types count as
        // throttled.
        val pushType = PushType.isUnthrottled(type)
        //don't handle push if in BULK mode
        if (!gcmBulkDetector.isPushBulkMode || pushType) {
            //don't notify bulk-detector if this is a high prio push
            if (!pushType) {
                gcmBulkDetector.onPushEvent()
            }

            sbmPushProcessor.handlePush(type, data ?: "")
        } else {
            AppLogger.warn(LogCategory.PUSH, "Bulk mode in push will not handle this push [type=$type]")
        }
    }

    /**
     * Fetches the latest available push token from the provider.
     */
    abstract suspend fun fetchUpdatedInstanceIdToken(): String

    /**
     * Get the latest saved token, according to internal cache/persistent storage.
     * May return null or empty string if no such token exists. called by the derivatives.
     */
    abstract fun getStoredToken(): String?


    /**
     * Save the token to persistent storage, called after the token was scheduled to be sent.
     */
    abstract fun saveToken(token: String)

    /**
     * Request the provider for an updated token and schedule its verification.
     */
    private fun fetchNewToken() {
        // Launched on GlobalScope, so verifyToken returns at once and its catch never sees
        // failures from here; this block catches them itself.
        GlobalScope.launch {
            try {
                val updatedToken = fetchUpdatedInstanceIdToken()
                val builder = workManagerAdapter.newOneTimeRequestBuilder(PushRegistrationVerifierWorker::class.java)
                    // An empty token schedules the verifier without a token and 5 minutes later; a
                    // non-empty one is passed along with no delay.
                    if (updatedToken.isEmpty()) {
                        AppLogger.error(LogCategory.PUSH, "Updated token is empty")

                        //the verifier will run in 5 min
                        builder.setInputData(PushRegistrationVerifierWorker.buildInputData("MessagingUtils"))
                        builder.setInitialDelay(5, TimeUnit.MINUTES)

                    } else {
                        builder.setInputData(PushRegistrationVerifierWorker.buildInputData("MessagingUtils", updatedToken))

                        LogCategory.LEGACY
                    }


                // REPLACE drops a still-pending verifier request under the same unique work, so
                // only the latest request runs.
                workManagerAdapter.scheduleOneTimeWork(builder.build(), ExistingWorkPolicy.REPLACE)

            } catch (ce: Exception) {
                AppLogger.debugWithThrowable(LogCategory.PUSH, "Failed to handle token refresh", ce)

            }

        }
    }


    /**
     * Check if the current token is the same as the stored one and send it to
     * the server if it's not.
     */
    fun updateTokenIfChanged(token: String) {
        val lastToken = getStoredToken()
        // A null stored token never equals the token, so the first token seen is always sent.
        if (token != lastToken) {
            AppLogger.error(LogCategory.PUSH, "Token has changed")
            sendTokenIfReady(token)
        }
    }

    private fun sendTokenIfReady(token: String) {
        if (token.isNotEmpty()) {
            // Without a hashed device id nothing is sent or saved, so a later call with the same
            // token tries again.
            if (!gwSettingsStore.getSettings().hashedDeviceId.isNullOrEmpty()) {
                AppLogger.error(LogCategory.PUSH, "Sending token to server")
                sendTokenToServer(token)
                // Saved once the upload is scheduled, not after the server accepts it; a later
                // call with this token sends nothing.
                saveToken(token)

            } else {
                AppLogger.error(LogCategory.PUSH, "We don't have device id yet.")
            }
        } else {
            AppLogger.error(LogCategory.PUSH, "Push token is empty")
        }
    }

    /**
     * Send a schedule job to the server with the new token.
     *
     * @param token Current device push token
     */
    protected fun sendTokenToServer(token: String) {
        // Each provider decides the wire format of the token.
        val token = formatTokenForServer(token)

        val requestWorkerBuilder = workManagerAdapter.newOneTimeRequestBuilder(
            ApiRequestWorker::class.java)

        // The upload waits until the device has a connected network.
        requestWorkerBuilder
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(
                ApiRequestWorker.createInputData(
                    cacheUtils,
                    GatewayUrls.Endpoint.UPDATE_PUSH_TOKEN.path,
                    token
                ))

        val verifierRequest = requestWorkerBuilder.build()

        // APPEND_OR_REPLACE queues this upload after a pending one, so token updates reach the
        // server in scheduling order.
        workManagerAdapter.scheduleOneTimeWork(verifierRequest, ExistingWorkPolicy.APPEND_OR_REPLACE)

    }

    protected abstract fun formatTokenForServer(token: String): String


    protected fun buildCustomCloudId(deviceToken: String?, packageName: String?, provider: String): String {
        // Locale.US keeps the format independent of device locale; a null argument prints as
        // "null". Example: "custom_cloud_id=t1,package_name=com.example,provider=Huawei".
        return String.format(Locale.US, "custom_cloud_id=%s,package_name=%s,provider=%s", deviceToken, packageName, provider)
    }

    companion object
}
