/*
 * Reads a JSON array of installed apps from a cache file named in the work input, posts it to the
 * gateway's app-list endpoint, then asks the upload manager to retry pending uploads.
 * createInputData writes the scan result to a cache file and puts only its UUID into the work
 * Data, so caller and worker share that file through CacheFiles under APP_LIST_CACHE_KEY.
 * executeWork reads, uploads and then deletes the file. Missing or malformed input is a permanent
 * failure that returns success; any other error is retried while runAttemptCount is below 3, and
 * after that the file is deleted and the work gives up.
 */
package com.obvoza.app_manager

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.config.CacheFiles
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import app.errors.CheckedException
import app.errors.CheckedMessageException
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import app.upload.AppUploadManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.obvoza.app_manager.model.UploadAppListRequest
import com.obvoza.components.work.BaseSbmWorker
import com.gallarix.core.gson.GsonUtils
import gateway.GatewayUrls
import gateway.SettingsStore
import javax.inject.Inject
import threat.AppInfo

class AppListUploadWorker(context: Context, workerParameters: WorkerParameters) :
    BaseSbmWorker(context, workerParameters) {

    @Inject
    lateinit var cacheUtils: CacheFiles

    @Inject
    lateinit var gsonUtils: GsonUtils

    @Inject
    lateinit var gwSettingsStore: SettingsStore

    @Inject
    lateinit var gwEndpoints: GatewayUrls

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var gwApiHandler: RequestExecutor

    @Inject
    lateinit var apkUploadManager: AppUploadManager


    init {
        // Fills the lateinit fields from the worker component during construction; any field read
        // before this would throw.
        buildWorkerComponent().injectAppListUploadWorker(this)
    }

    /**
     * Wraps the array with the hashed device ID and a true flag, serializes it with the injected
     * GsonUtils and POSTs it. The response string is ignored, so the upload counts as done
     * whenever fetchString returns without throwing.
     */
    @Throws(CheckedException::class, CheckedMessageException::class)
    fun uploadAppList(newAppList: JsonArray) {
        val deviceUUID = gwSettingsStore.getSettings().hashedDeviceId
        val uploadAppListRequest = UploadAppListRequest(
            deviceUUID, newAppList,true
        )
        AppLogger.error(LogCategory.APP_LIST ,"updating app list apps: [" + newAppList.size() + "]")
        val requestUrl = gwEndpoints.pathUrl(GatewayUrls.Endpoint.UPDATE_APP_LIST.path)
        val bodyJson = gsonUtils.toJson(uploadAppListRequest)
        val httpRequest =
            HttpRequest.RequestBuilder().url(requestUrl).acceptJson().post(bodyJson).build()
        gwApiHandler.fetchString(httpRequest)
    }


    override fun executeWork(inputData: Data): ListenableWorker.Result {
        return try {
            val category = LogCategory.APP_LIST
            AppLogger.error(category,"Starting app list upload")
            val androidAppsWrapperCache: JsonArray =
                readAppListFromCache(inputData)
            // An empty array is not sent, but its cache file is still removed so it does not
            // linger.
            if (androidAppsWrapperCache.isEmpty) {
                AppLogger.debug(category, "Got an empty app list")
                deleteCachedAppList(inputData)
                return ListenableWorker.Result.success()
            }
            uploadAppList(androidAppsWrapperCache)
            // Runs only after the list upload succeeded; if uploadAppList throws, this and the
            // deletion are skipped and the cache file stays for the retry.
            apkUploadManager.retryPending()
            deleteCachedAppList(inputData)
            ListenableWorker.Result.success()
        } catch (e: IllegalArgumentException) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "Bad input for worker",e)
            // invalid input is a permanent failure, so the work is not retried
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST,"Error uploading app list to server",e)
            // runAttemptCount starts at 0, so attempts 0, 1 and 2 retry and a failure on attempt 3
            // deletes the file and ends the work.
            if (runAttemptCount >= 3) {
                deleteCachedAppList(inputData)
                ListenableWorker.Result.success()
            } else {
                ListenableWorker.Result.retry()
            }
        }
    }

    /**
     * Does nothing when the UUID is missing or empty, so it can run on any input without throwing.
     */
    fun deleteCachedAppList(inputData: Data) {
        val uuid = inputData.getString(APP_LIST_CACHE_UUID_KEY)
        if (uuid != null && uuid.isNotEmpty()) {
            cacheUtils.deleteCacheFile(APP_LIST_CACHE_KEY, uuid)
        }
    }

    /**
     * Every bad-input case surfaces as IllegalArgumentException, which executeWork treats as
     * permanent: no UUID, an empty or unreadable file, or text that is not a JSON array.
     */
    fun readAppListFromCache(inputData: Data): JsonArray {
        val cacheUuid: String? = inputData.getString(APP_LIST_CACHE_UUID_KEY)
        if (cacheUuid == null || cacheUuid.length == 0) {
            throw IllegalArgumentException("No cache UUID provided in input data")
        }
        val stringCachedAndroidApps = cacheUtils.readCacheFile(
            APP_LIST_CACHE_KEY,
            cacheUuid
        )
        if (stringCachedAndroidApps == null || stringCachedAndroidApps.length == 0) {
            // empty - cache UUID exists in worker data, but no cache file found
            throw IllegalArgumentException("Cache UUID is empty")
        }
        try {
            val androidAppsWrapperJson = JsonParser.parseString(stringCachedAndroidApps)
            if (androidAppsWrapperJson.isJsonArray) {
                return androidAppsWrapperJson.asJsonArray
            }
            // Throwing JsonSyntaxException routes a non-array value into the same catch as
            // malformed text.
            throw JsonSyntaxException("not an array")
        } catch (parseError: JsonSyntaxException) {
            // Deleted here because the IllegalArgumentException branch in executeWork does not
            // delete the file.
            deleteCachedAppList(inputData)
            throw IllegalArgumentException("Invalid android apps wrapper json in cache", parseError)
        }
    }

    companion object {

        const val APP_LIST_CACHE_KEY = "AppListUploadWorker"
        /**
         * Resolves to "AppListUploadWorker.android_apps_wrapper_cache_uuid".
         */
        private const val APP_LIST_CACHE_UUID_KEY = APP_LIST_CACHE_KEY + ".android_apps_wrapper_cache_uuid"


        /**
         * Uses a plain Gson because the companion has no injected GsonUtils. The file must be
         * written before the work is enqueued, and only its UUID travels in Data, which
         * WorkManager keeps small.
         */
        fun createInputData(cacheUtils: CacheFiles, appListScanResult: List<AppInfo>): Data {
            val appsJson = Gson().toJson(appListScanResult)
            val cacheUuid = cacheUtils.createCacheFile(APP_LIST_CACHE_KEY, appsJson)
            return Data.Builder().putString(APP_LIST_CACHE_UUID_KEY, cacheUuid).build()
        }
    }
}
