/*
 * Looks up a file's reputation by hash, first in a local Room table and otherwise through
 * UrlReputationSdk, then stores the parsed answer with an expiry computed from a days setting.
 * getReputation drives the flow: getCachedReputation returns a stored row or evicts it, and on a
 * miss the SDK's JSON string goes through parseAndCache, which writes a row via the DAO. toJson
 * turns a model back into the same resource and risk fields.
 */
package app.scanning

import app.detection.collect.NetworkMonitor
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.prefs2.AppSettings
import com.velrino.urlrsdk.UrlReputationSdk
import java.util.Calendar
import org.json.JSONObject

class ReputationCache(
    private val dao: StorageScanningCacheDao,
    private val sbmPersistenceManager: AppSettings,
    private val networkUtils: NetworkMonitor)
{
    companion object

    /**
     * Adds the configured number of days to the current calendar time and rolls into the next year
     * when needed. A setting of 0 makes a new entry expire almost at once, because isValid
     * requires a time strictly later than now.
     */
    fun computeExpiryMillis(): Long {
        val continuousScanningCacheExpirationDays =
            sbmPersistenceManager.getInt(AppSettings.IntSettingKey.STORAGE_SCANNING_CACHE_EXPIRATION_DAYS)
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_YEAR, continuousScanningCacheExpirationDays)
        return c.timeInMillis
    }

    /**
     * Checks if file already exists in cache and validity
     */
    fun getCachedReputation(resource: String): StorageScanningCacheModel? {
        // An expired row is still returned while offline, so a stale risk is used rather than
        // none. Only when connected is the row deleted and null returned.
        return dao.getByResource(resource)?.let { cachedResult ->
            if (!cachedResult.isValid() && networkUtils.isConnected()) {
                // file result risk has expired, delete from cache
                logInfo(
                    LogCategory.STORAGE,
                    "Cache file for resource [$resource] is invalid, deleting from database."
                )
                dao.delete(cachedResult)
                null
            } else {
                cachedResult
            }
        }
    }

    fun getReputation(sha: String, fileName: String): StorageScanningCacheModel? {
        val cachedReputation = getCachedReputation(sha)
        return if (cachedReputation == null) {
            val fileReputationInfo = UrlReputationSdk.getFileReputationInfoDirect(fileName, sha)
            logInfo(LogCategory.STORAGE, "File not in cache. Got response for: [$fileReputationInfo]")
            fileReputationInfo?.let { parseAndCache(it) }
        } else {
            cachedReputation
        }
    }

    fun parseAndCache(reputationInfo: String): StorageScanningCacheModel? {
        // Any failure, such as a missing key, a non-integer risk or the empty-resource check, is
        // logged and yields null without writing to the database.
        return try {
            val jsonObject = JSONObject(reputationInfo)
            val fResource = jsonObject.getString("resource")
            if(fResource.isEmpty()) {
                throw IllegalArgumentException("file resource is empty")
            }
            val model = StorageScanningCacheModel(fResource,
                jsonObject.getInt("risk"), computeExpiryMillis())
            dao.insert(model)
            model
        } catch (e: Exception) {
            logError(LogCategory.STORAGE, "error in caching file reputation info [$reputationInfo]", e)
            null
        }
    }

    fun toJson(model: StorageScanningCacheModel?) : String? {
        model?.let {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("resource", model.resource)
                jsonObject.put("risk", model.risk)
                return jsonObject.toString()
            } catch (e : Exception) {
                logError(LogCategory.STORAGE, "error in converting to json", e)
            }
        }
        return null
    }
}
