/*
 * Supplies the Huawei-specific steps of the base token handler. It fetches a token from
 * HmsInstanceId using the app id from the AGConnect options, and keeps the last sent token in
 * AppSettings under LATEST_HMS_TOKEN. The base class compares a new token against getStoredToken
 * and calls saveToken once the send is scheduled. Before sending, the token is wrapped in a
 * custom_cloud_id string that carries the package name and the Huawei provider.
 */
package com.obvoza.common.push

import android.content.Context
import app.config.CacheFiles
import app.mtp.RequestExecutor
import app.prefs2.AppSettings
import app.scan2.PushBulkDetector
import com.huawei.hms.aaid.HmsInstanceId
import gateway.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.agconnect.core.AGConnectOptionsBuilder
import work.WorkScheduler

internal class HmsPushTokenHandler(
    private val context: Context,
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

    /**
     * HmsInstanceId.getToken is a blocking call, so it runs on the IO dispatcher rather than on
     * the caller's thread.
     */
    override suspend fun fetchUpdatedInstanceIdToken(): String = withContext(Dispatchers.IO) {
        val appId = AGConnectOptionsBuilder().build(context).getString("client/app_id")
        return@withContext HmsInstanceId.getInstance(context).getToken(appId, "HCM")
    }


    override fun getStoredToken(): String? {
        return persistenceManager.getString(AppSettings.StringSettingKey.LATEST_HMS_TOKEN)
    }

    override fun saveToken(token: String) {
        persistenceManager.putString(AppSettings.StringSettingKey.LATEST_HMS_TOKEN, token)
    }

    /**
     * For example, token "abc" with package "p" becomes
     * "custom_cloud_id=abc,package_name=p,provider=Huawei".
     */
    override fun formatTokenForServer(token: String): String {
        return buildCustomCloudId(token, context.packageName, "Huawei")
    }
}
