/*
 * Handles a push that asks for an app's packages to be uploaded. It parses the JSON payload and
 * drops it when appId is empty or the app is not in AppListRepository. Otherwise it passes the
 * appId and the listed split names to AppUploadManager.storeLocalAppList. Parsing and storage
 * errors are logged, not thrown.
 */
package appupload

import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.scan2.AppListRepository
import app.upload.AppUploadManager
import org.json.JSONObject

class AppUploadHandler(
    val appList: AppListRepository,
    val apkUploadManager: AppUploadManager,
) {
    fun handle(data: String) {
        logDebug(LogCategory.APP_UPLOAD, "Handling app upload request push")
        try {
            val json = JSONObject(data)
            val appId = json.optString("appId")

            if (appId.isEmpty()) {
                logInfo(LogCategory.APP_UPLOAD, "Cannot handle push app upload request push - appId is empty")
                return
            }

            // Only the presence of the app matters; the returned app object is not used further.
            appList.getApp(appId) ?: run {
                logInfo(LogCategory.APP_UPLOAD, "App is not installed anymore: $appId")
                return
            }

            val splits = parseSplits(json)

            apkUploadManager.storeLocalAppList(appId, splits)
        } catch (ex: Exception) {
            logError(LogCategory.APP_UPLOAD, "Error while handling app upload request push", ex)
            return
        }
    }

    /**
     * Collects the "appSplits" strings in array order. A missing key gives an empty list, which
     * handle still stores. A malformed array throws, and handle catches and logs it.
     */
    fun parseSplits(pushJson: JSONObject): MutableList<String> {
        val configFiles = mutableListOf<String>()
        if (pushJson.has("appSplits")) {
            val jsonArray = pushJson.getJSONArray("appSplits")
            for (i in 0 until jsonArray.length()) {
                val configFile = jsonArray.getString(i)
                configFiles.add(configFile)
            }
        } else {
            logInfo(LogCategory.APP_UPLOAD, "no splits found")
        }
        return configFiles
    }

    companion object {
        private val TAG = AppUploadHandler::class.java.simpleName
    }
}
