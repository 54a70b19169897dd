/*
 * Fetches storage info from the server, persists it as JSON in app settings when it differs from
 * the stored copy, and falls back to the stored copy when the fetch fails. hasChanged decides
 * whether to save by comparing keys, checksum and buckets. Storage and loading are synchronized on
 * the manager, and updatePolicyKey edits the stored copy in place.
 */
package app.di.api

import app.errors.MessageRuntimeException
import app.errors.ValidationRuntimeException
import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings
import com.google.gson.Gson
import com.obvoza.policy.storage_info.StorageInfo
import com.obvoza.server.apis.ServerApiService

class StorageInfoManager(
        private val sbmPersistenceManager: AppSettings,
        private val sbmClientApiMethodUtil: ServerApiService) {

    fun fetchStorageInfo(): StorageInfo {

        // Read before the network call so it can serve both as the change baseline and as the
        // fallback on failure.
        val oldStorageInfo: StorageInfo? = loadStoredInfo()
        try {
            val response = sbmClientApiMethodUtil.fetchAppVersion()
            // Gson returns null for an empty response, so the assertion throws and the generic
            // catch falls back to stored data.
            val storageInfo = Gson().fromJson(response, StorageInfo::class.java)!!
            if (hasChanged(storageInfo, oldStorageInfo)) {
                saveStorageInfo(storageInfo)
            }
            return storageInfo
        } catch (m: MessageRuntimeException){
            throw m
        } catch (e: Exception) {
            AppLogger.debugWithThrowable(LogCategory.POLICY,"error in getting storage info", e)
            // we have no previous storage info we can't let it go further
            return oldStorageInfo ?: throw ValidationRuntimeException("No storage info data")
        }
    }

    @Synchronized
    fun saveStorageInfo(storageInfo: StorageInfo) {
        sbmPersistenceManager.putString(AppSettings.StringSettingKey.STORAGE_INFO, Gson().toJson(storageInfo))
    }

    /**
     * Returns null, with a warning, when nothing or an empty string is stored.
     */
    @Synchronized
    fun loadStoredInfo(): StorageInfo? {
        val jsonStr = sbmPersistenceManager.getString(AppSettings.StringSettingKey.STORAGE_INFO)
        return if (jsonStr != null && !jsonStr.isEmpty()) {
            Gson().fromJson(jsonStr, StorageInfo::class.java)
        } else {
            AppLogger.warn(LogCategory.POLICY,"no previous storage info")
            null
        }
    }

    /**
     * Checks run in a fixed order and stop at the first difference, logging only that reason; a
     * null previous value always counts as changed.
     */
    fun hasChanged(storageInfo: StorageInfo, previousStorageInfo: StorageInfo?): Boolean {
        if (previousStorageInfo == null) {
            AppLogger.error(LogCategory.POLICY,"storage info changed: first storage info")
            return true
        }
        if (previousStorageInfo.policyKey != storageInfo.policyKey) {
            AppLogger.error(LogCategory.POLICY,"storage info changed: policy key")
            return true
        }
        if (previousStorageInfo.policySseCustomerKey != storageInfo.policySseCustomerKey) {
            AppLogger.error(LogCategory.POLICY,"storage info changed: customer key")
            return true
        }
        if (storageInfo.policyChecksum != null && storageInfo.policyChecksum != previousStorageInfo.policyChecksum) {
            // a missing policy checksum in the response is not treated as a change
            AppLogger.error(LogCategory.POLICY,"storage info changed: checksum")
            return true
        }
        // Sizes are compared first so the indexed loop below cannot run past the new list.
        if (previousStorageInfo.buckets.size != storageInfo.buckets.size) {
            AppLogger.error(LogCategory.POLICY,"storage info changed: buckets count")
            return true
        }
        // Buckets are compared by equals at the same position, so the same buckets in another
        // order count as a change.
        for (i in previousStorageInfo.buckets.indices) {
            if (previousStorageInfo.buckets[i] != storageInfo.buckets[i]) {
                AppLogger.error(LogCategory.POLICY,"storage info changed: bucket info")
                return true
            }
        }
        return false
    }

    /**
     * Does nothing when no storage info has been stored yet.
     */
    @Synchronized
    fun updatePolicyKey(policyKey: String) {
        val storageInfo = loadStoredInfo()
        if (storageInfo != null) {
            storageInfo.policyKey = policyKey
            saveStorageInfo(storageInfo)
        }
    }
}
