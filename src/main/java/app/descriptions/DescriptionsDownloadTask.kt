/*
 * Downloads a description JSON from the first bucket in DescriptionsUtils.awsInfo that answers,
 * parses it and passes the resulting object to DescriptionsUtils.parsePolicy. The stored
 * DESCRIPTION_LAST_MODIFIED value is sent with each download, and a null downloadedFile means
 * there is nothing new. That stored time advances only after a parse succeeds, so a file that
 * fails to parse is fetched again on the next run. runSuspend is the scheduler entry point and
 * turns thrown errors into a false result.
 */
package app.descriptions

import app.log.AppLogger
import app.log.LogCategory
import app.network.DownloadedFileInfo
import app.network.S3DownloadUtils
import app.prefs2.AppSettings
import app.prefs2.AppSettings.LongSettingKey.DESCRIPTION_LAST_MODIFIED
import app.prefs2.AppSettings.StringSettingKey.DESCRIPTION_LAST_BUCKET
import dailytask.SuspendDailyTask
import com.google.gson.JsonParser
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.policy.storage_info.DescriptionAwsInfo

/**
 *  Downloads descriptions and passes them to [DescriptionsUtils].
 */
class DescriptionsDownloadTask(
    private val s3DownloadUtils: S3DownloadUtils,
    private val descriptionsUtils: DescriptionsUtils,
    private val sbmPersistenceManager: AppSettings
) : SuspendDailyTask {

    override fun getTag() = "DESCRIPTIONS"

    /**
     * Returns false only when downloadDescription throws, which happens when every bucket failed.
     * "Nothing new" and parse failures both still return true.
     */
    override suspend fun runSuspend(): Boolean {
        var success = true
        AppLogger.error(LogCategory.TF_DESCRIPTIONS, "Checking descriptions for download")
        try {
            val downloaded = downloadDescription()
            AppLogger.error(LogCategory.TF_DESCRIPTIONS, "new description downloaded: $downloaded")
        } catch (e: Exception) {
            AppLogger.warnWithThrowable(LogCategory.TF_DESCRIPTIONS, "Descriptions download error", e)
            success = false
        }
        return success
    }

    /**
     * Returns true only when new content was downloaded and parsed.
     */
    suspend fun downloadDescription(): Boolean {
        val lastModified = sbmPersistenceManager.getLong(DESCRIPTION_LAST_MODIFIED)
        val downloadedFileInfo = getDescription(lastModified)
        val descriptionsStr = downloadedFileInfo.downloadedFile

        if (descriptionsStr != null) {
            AppLogger.error(LogCategory.TF_DESCRIPTIONS, "Last modified description:  Prev: $lastModified, LastModified: ${downloadedFileInfo.lastModifiedTime}")
            val parsed = parseDescriptions(descriptionsStr)
            // Saving the timestamp only on success means content that failed to parse is not
            // skipped later as already seen.
            if (parsed) {
                sbmPersistenceManager.putLong(DESCRIPTION_LAST_MODIFIED, downloadedFileInfo.lastModifiedTime)
            }
            return parsed
        } else {
            AppLogger.error(LogCategory.TF_DESCRIPTIONS, "No need to download description")
            return false
        }
    }

    /**
     * Tries the buckets in list order, and the first download that does not throw wins. Its
     * "name/region" is recorded in DESCRIPTION_LAST_BUCKET. The !! checks on credentials run
     * inside the try, so a bucket with a null field is logged and skipped like a failed one. An
     * empty list, or all buckets failing, ends in the RuntimeException.
     */
    suspend fun getDescription(lastModified: Long): DownloadedFileInfo {
        val awsInfo: DescriptionAwsInfo = descriptionsUtils.awsInfo
        for (bucket in awsInfo.buckets) {
            val bucketLocation = "${bucket.bucketName}/${bucket.regionKey}"
            try {
                AppLogger.error(LogCategory.TF_DESCRIPTIONS, "fetching bucket [$bucketLocation]")
                val fileInfo = s3DownloadUtils.downloadFileWithLocale(
                    bucket.accessKey!!,
                    bucket.secretKey!!,
                    bucket.regionKey!!,
                    bucket.bucketName!!,
                    awsInfo.descriptionKey,
                    lastModified,
                    "descriptions"
                )
                sbmPersistenceManager.putString(DESCRIPTION_LAST_BUCKET, bucketLocation)
                return fileInfo
            } catch (e: Exception) {
                AppLogger.debugWithThrowable(LogCategory.TF_DESCRIPTIONS, "error in downloading description", e)
            }
        }
        throw RuntimeException("All buckets failed")
    }

    /**
     * Invalid JSON, a top level that is not an object (asJsonObject then throws), and any
     * exception from parsePolicy are all logged and return false instead of propagating.
     */
    fun parseDescriptions(descriptionsStr: String): Boolean {
        return try {
            val jsonElement = JsonParser.parseString(descriptionsStr)
            val descriptionJson = jsonElement.asJsonObject
            descriptionsUtils.parsePolicy(descriptionJson)
            true
        } catch (e: Exception) {
            AppLogger.warnWithThrowable(LogCategory.TF_DESCRIPTIONS, "error in parsing descriptions", e)
            false
        }
    }

    companion object
}
