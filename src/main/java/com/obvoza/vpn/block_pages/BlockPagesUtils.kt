/*
 * Downloads a JSON bundle of block pages from S3 buckets and passes its base64 pages to the URL
 * reputation SDK. downloadFromBuckets tries custom buckets parsed from settings. It falls back to
 * the description buckets when no custom list is stored, or when a custom bucket lacks English and
 * no English one succeeds. downloadBlockPages saves the fetched JSON and its last-modified time.
 * setupBlockPages later applies that saved JSON, or schedules a daily task when none is saved.
 */
package com.obvoza.vpn.block_pages

import blocking.BlockPagesData
import blocking.PagesBlockedBucketInfo
import com.velrino.urlrsdk.UrlReputationSdk
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.policy.storage_info.DescriptionAwsInfo
import app.crashreport.SbmCrashTracker
import app.core.DeviceLanguage
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.network.DownloadedFileInfo
import app.network.S3DownloadUtils
import app.prefs2.AppSettings
import app.prefs2.AppSettings.LongSettingKey
import app.prefs2.AppSettings.StringSettingKey
import dailytask.DailyTasksScheduler

class BlockPagesUtils(
    private val s3DownloadUtils: S3DownloadUtils,
    private val descriptionsUtils: DescriptionsUtils,
    private val sbmPersistenceManager: AppSettings,
    private val hmLocalizationUtils: DeviceLanguage,
    private val dailyTasksScheduler: DailyTasksScheduler,
    private val sbmTrackerUtils: SbmCrashTracker
) {
    /**
     * Returns null when nothing is stored or the JSON fails to parse, and downloadFromBuckets then
     * uses the description buckets.
     */
    fun getBlockPagesAwsInfo(): BlockPagesAwsInfo? {
        try {
            val bucketsInfo = sbmPersistenceManager.getString(StringSettingKey.AWS_BLOCK_PAGES_BUCKET_INFO_KEY)
            if (bucketsInfo != null && bucketsInfo.isNotEmpty()) {
                val bucketsList: List<PagesBlockedBucketInfo> = Gson().fromJson(bucketsInfo, object : TypeToken<List<PagesBlockedBucketInfo>>() {

                }.type)
                return BlockPagesAwsInfo(bucketsList)
            } else {
                logInfo(LogCategory.BLOCK_PAGES, "no customized bucket")
            }
        } catch (exp: Exception) {
            logError(LogCategory.BLOCK_PAGES, "error parsing customized block pages", exp)
        }

        return null
    }

    private fun hasEnglishLanguage(languages: List<String>?): Boolean {
        if (languages != null) {
            // True when the language helper accepts the list or any entry contains "en" as a
            // substring; a null list is false.
            return hmLocalizationUtils.supportsLanguage(languages) || languages.isNotEmpty() && languages.any { it.contains("en") }
        }
        return false
    }

    @Throws(Exception::class)
    suspend fun downloadBlockPages(): Boolean {
        val blockPagesLastModifiedTime = sbmPersistenceManager.getLong(LongSettingKey.BLOCK_PAGES_LAST_MODIFIED)
        // The stored last-modified time goes to the download. A null downloadedFile stores nothing
        // and returns false.
        val downloadInfo: DownloadedFileInfo = downloadFromBuckets(blockPagesLastModifiedTime)
        downloadInfo.downloadedFile?.let {
            /// Override the downloaded blocking page json
            sbmPersistenceManager.putString(StringSettingKey.BLOCK_PAGES_FILE_LAST_MODIFIED, it)
            // The JSON is saved before it is applied, so setupBlockPages can apply it again
            // without downloading.
            setBlockPagesFromJson(it)
            /// save the updated last modified time
            sbmPersistenceManager.putLong(LongSettingKey.BLOCK_PAGES_LAST_MODIFIED, downloadInfo.lastModifiedTime)
            return true
        }
        return false
    }


    /**
     * A null credential, bucket or key fails at !!, and the error is rethrown wrapped in
     * RuntimeException. The bucket label is saved only after a download returns.
     */
    private suspend fun downloadFileWithLocale(
        accessKey: String?,
        secretKey: String?,
        regionKey: String?,
        bucketName: String?,
        fileKey: String?,
        lastModified: Long,
        bucketLog: String,
        downloadTag: String
    ): DownloadedFileInfo {
        try {
            logInfo(LogCategory.BLOCK_PAGES, "fetching bucket [$bucketLog]")
            val downloadInfo = s3DownloadUtils.downloadFileWithLocale(
                accessKey!!,
                secretKey!!,
                regionKey!!,
                bucketName!!,
                fileKey!!,
                lastModified,
                downloadTag
            )
            sbmPersistenceManager.putString(StringSettingKey.BLOCK_PAGES_LAST_BUCKET, bucketLog)
            return downloadInfo
        } catch (exp: Exception) {
            logError(LogCategory.BLOCK_PAGES, "error in downloading block pages", exp)
            throw RuntimeException("All buckets failed", exp)
        }
    }

    @Throws(Exception::class)
    suspend fun downloadFromBuckets(lastModified: Long): DownloadedFileInfo {
        val customBlockPages: BlockPagesAwsInfo? = getBlockPagesAwsInfo()
        if (customBlockPages == null) {
            return downloadDescriptionBlockPages(lastModified)
        }
        var lastError: Exception? = null
        var needsDescriptionFallback = false
        // Buckets are tried in list order and the first success is returned; of the failures, only
        // the last error is kept.
        for (s3Config in customBlockPages.buckets) {
            if (hasEnglishLanguage(s3Config.languages)) {
                val bucketInfo = s3Config.bucketName + "/" + s3Config.regionKey
                try {
                    return downloadFileWithLocale(
                        s3Config.accessKey,
                        s3Config.secretKey,
                        s3Config.regionKey,
                        s3Config.bucketName,
                        s3Config.blockPageKey,
                        lastModified,
                        bucketInfo,
                        "block_pages_custom"
                    )
                } catch (exp: Exception) {
                    lastError = exp
                }
            } else {
                // A bucket without English is not tried, but it marks the description buckets as
                // the fallback.
                needsDescriptionFallback = true
            }
        }
        // If English buckets all failed and some bucket lacked English, the description buckets
        // still get a chance.
        if (needsDescriptionFallback) {
            return downloadDescriptionBlockPages(lastModified)
        }
        // Reached when the custom bucket list is empty or every custom bucket failed.
        throw RuntimeException("All buckets failed", lastError)
    }

    suspend fun downloadDescriptionBlockPages(lastModified: Long): DownloadedFileInfo {
        // Same loop as the custom buckets, but every bucket uses the fixed key
        // "blockPages/block_pages_en.json".
        val awsInfo: DescriptionAwsInfo = descriptionsUtils.awsInfo
        var lastError: Exception? = null
        for (bucketInfo in awsInfo.buckets) {
            val bucketFlavorAppBucketPath = bucketInfo.bucketName + "/" + bucketInfo.regionKey
            try {
                return downloadFileWithLocale(
                    bucketInfo.accessKey,
                    bucketInfo.secretKey,
                    bucketInfo.regionKey,
                    bucketInfo.bucketName,
                    "blockPages/block_pages_en.json",
                    lastModified,
                    bucketFlavorAppBucketPath,
                    "block_pages_desc"
                )
            } catch (exp: Exception) {
                lastError = exp
            }
        }
        // Reached when the description bucket list is empty or every description bucket failed.
        throw RuntimeException("All description buckets failed", lastError)
    }


    /**
     * Applies the saved JSON when present; otherwise it schedules the "BLOCK_PAGES_S3" daily task
     * rather than downloading here.
     */
    fun setupBlockPages() {
        logInfo(LogCategory.ONP_CONFIG, "setup blocking pages")
        val blockPagesJson = sbmPersistenceManager.getString(StringSettingKey.BLOCK_PAGES_FILE_LAST_MODIFIED)
        if (blockPagesJson != null && blockPagesJson.isNotEmpty()) {
            this.setBlockPagesFromJson(blockPagesJson)
        } else {
            logInfo(LogCategory.ONP_CONFIG, "no block pages found, downloading")
            dailyTasksScheduler.schedule("BLOCK_PAGES_S3")
        }
    }

    fun resetBlockPages() {
        logInfo(LogCategory.BLOCK_PAGES, "resetting block pages")
        // Only the last-modified time is zeroed; the saved JSON stays, and setupBlockPages keeps
        // applying it.
        sbmPersistenceManager.putLong(LongSettingKey.BLOCK_PAGES_LAST_MODIFIED, 0)
    }

    /**
     * Parse and SDK errors are reported, logged with the whole JSON and not rethrown, so
     * downloadBlockPages still returns true.
     */
    private fun setBlockPagesFromJson(blockPagesJson: String) {
        try {
            val blockPages = Gson().fromJson(blockPagesJson, BlockPagesData::class.java)
            UrlReputationSdk.setBlockingPages(
                blockPages.base64GeneralPage,
                blockPages.base64BadSSLPage,
                blockPages.base64DownloadPage,
                blockPages.base64ZeroPhishingPage,
                blockPages.base64TEBlockPage,
                blockPages.base64TEFailPage,
                blockPages.base64TEProgressPage,
                blockPages.base64TEApprovedPage
            )
            logInfo(LogCategory.BLOCK_PAGES, "onp custom block pages are set")
        } catch (e: Exception) {
            sbmTrackerUtils.reportError(e)
            logError(LogCategory.BLOCK_PAGES, "error parsing block pages:\nfor: [$blockPagesJson]\n", e)
        }
    }
}
