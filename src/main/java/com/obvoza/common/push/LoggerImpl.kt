/*
 * Supplies the Firebase Cloud Messaging steps of the base token handler. It turns the
 * callback-based FirebaseMessaging token Task into a suspend call, so the base class's
 * fetchNewToken coroutine can wait for it. The last sent token is kept in AppSettings under
 * LATEST_FCM_TOKEN. That value is what updateTokenIfChanged compares against, and saveToken
 * overwrites it after the send is scheduled. The token goes to the server exactly as Firebase
 * returned it.
 */
package com.obvoza.common.push

import app.config.CacheFiles
import app.mtp.RequestExecutor
import app.prefs2.AppSettings
import app.scan2.PushBulkDetector
import com.google.firebase.messaging.FirebaseMessaging
import gateway.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import work.WorkScheduler

internal class LoggerImpl(
    persistenceManager: AppSettings,
    gwSettingsStore: SettingsStore,
    gwApiHandler: RequestExecutor,
    gcmBulkDetector: PushBulkDetector,
    workManagerAdapter: WorkScheduler,
    cacheUtils: CacheFiles,
    sbmPushProcessor: PushMessageHandler) : BasePushTokenHandler(
    persistenceManager,
    gwSettingsStore,
    gwApiHandler,
    gcmBulkDetector,
    workManagerAdapter,
    cacheUtils,
    sbmPushProcessor) {

    override suspend fun fetchUpdatedInstanceIdToken(): String = withContext(Dispatchers.IO) {
        // The coroutine stays suspended until one of the three listeners resumes it. A Task
        // completes only once, so only one of its outcomes fires.
        suspendCoroutine<String> { continuation ->
            fun deliverToken(token: String) {
                try {
                    continuation.resume(token)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
            // The token reaches the coroutine through the success listener; failure and
            // cancellation resume it with an exception.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { deliverToken(it) }
                .addOnFailureListener { continuation.resumeWithException(it) }
                .addOnCanceledListener {
                    // Cancellation surfaces as an exception. The try/catch in the base
                    // fetchNewToken logs it and schedules no verifier work.
                    continuation.resumeWithException(IllegalStateException("Token task was cancelled"))
                }
        }
    }


    override fun getStoredToken(): String? {
        return persistenceManager.getString(AppSettings.StringSettingKey.LATEST_FCM_TOKEN)
    }

    override fun saveToken(token: String) {
        persistenceManager.putString(AppSettings.StringSettingKey.LATEST_FCM_TOKEN, token)
    }

    /**
     * The token is sent without wrapping, unlike the Huawei variant, which sends a custom_cloud_id
     * string.
     */
    override fun formatTokenForServer(token: String): String = token

}
