/*
 * Reacts to a TF_CHANGE push by reading app_id from its JSON payload. If that app is in
 * AppListRepository, it schedules one scan of it tagged "Push". Empty ids, unknown apps and
 * malformed JSON end with a log line only.
 */
package appupload

import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.scan2.AppListRepository
import app.scan3.AppListScheduler
import org.json.JSONObject

class TfChangePushHandler(
    val appList: AppListRepository,
    val appProcessorManager: AppListScheduler,
) {
    fun handle(data: String) {
        try {
            val jo = JSONObject(data)
            val appId = jo.optString("app_id")
            // optString returns an empty string for a missing key, so an absent app_id also stops
            // here.
            if (appId.isNullOrEmpty()) {
                logInfo(LogCategory.THREATS, "Got empty id in TF_CHANGE")
                return
            }
            if (appList.getApp(appId) == null) {
                logInfo(LogCategory.THREATS, "App ID $appId is not in app list, ignoring TF_CHANGE push")
                return
            }
            appProcessorManager.scheduleOneTimeScanForAppId(appId, "Push")
        } catch (ex: Exception) {
            logError(LogCategory.THREATS, "Error in parsing TF_CHANGE", ex)
        }
    }

    companion object
}
