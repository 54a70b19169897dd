package app.network

import app.core.DeviceLanguage
import app.errors.WrappedRuntimeException
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import aws.sdk.kotlin.services.s3.model.GetObjectRequest
import aws.sdk.kotlin.services.s3.model.HeadObjectRequest
import aws.sdk.kotlin.services.s3.model.HeadObjectResponse
import aws.sdk.kotlin.services.s3.model.ListObjectsV2Request
import aws.smithy.kotlin.runtime.content.decodeToString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest
import java.util.Base64
import java.util.Date

class S3DownloadUtils(
    private val amazonS3ClientProvider: S3ClientFactory,
    private val hmLocalizationUtils: DeviceLanguage
) {
    private fun configureDownloadRequest(
        bucketName: String,
        filePath: String,
        sseKey: String,
        sseMd5: String,
        builder: GetObjectRequest.Builder
    ) {
        builder.bucket = bucketName
        builder.key = filePath
        builder.sseCustomerAlgorithm = "AES256"
        builder.sseCustomerKey = sseKey
        builder.sseCustomerKeyMd5 = sseMd5
    }
    private fun configureLocaleRequest(bucketName: String, key: String, builder: GetObjectRequest.Builder) {
        builder.bucket = bucketName
        builder.key = key
    }
    @Throws(WrappedRuntimeException::class)
    suspend fun downloadFile(
        accessKey: String,
        secretKey: String,
        region: String,
        bucketName: String,
        filePath: String,
        fileKey: String,
        lastDownloadTime: Long,
        force: Boolean
    ): DownloadedFileInfo = withContext(Dispatchers.IO) {
        try {
            amazonS3ClientProvider.createS3Client(accessKey, secretKey, region).use { c ->
                val sseKey = encodeBase64(fileKey)
                val sseMd5 = md5Base64(fileKey)
                val headRequest = HeadObjectRequest {
                    bucket = bucketName
                    key = filePath
                    sseCustomerAlgorithm = "AES256"
                    sseCustomerKey = sseKey
                    sseCustomerKeyMd5 = sseMd5
                }
                val metadata = c.headObject(headRequest)
                val lastModified = parseLastModified(metadata)
                logInfo(
                    LogCategory.S3,
                    "S3DownloadUtils: downloadFile: filePath: $filePath, Last modified time: ${Date(lastModified)}. " +
                        "Prev: $lastDownloadTime, Last: $lastModified, Force: $force"
                )
                // A forced call downloads even when the timestamps match. The else branch returns
                // the caller's own lastDownloadTime with null content, so null content means "keep
                // what you have".
                if (force || (lastDownloadTime != lastModified)) {
                    logInfo(LogCategory.S3, "Starting download file: $filePath")
                    val downloadRequest = GetObjectRequest { configureDownloadRequest(bucketName, filePath, sseKey, sseMd5, this) }
                    // A missing body gives an empty string, not null, so downloaded content never
                    // looks like the "not downloaded" result.
                    val content = c.getObject(downloadRequest) { response ->
                        response.body?.let { it.decodeToString() }.orEmpty()
                    }
                    DownloadedFileInfo(fileLastModifiedTime = lastModified, fileContent = content)
                } else {
                    logInfo(LogCategory.S3, "No need to download file: $filePath")
                    DownloadedFileInfo(fileLastModifiedTime = lastDownloadTime, fileContent = null)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown as is, so coroutine cancellation is not turned into a
            // WrappedRuntimeException.
            throw e
        } catch (e: Exception) {
            throw WrappedRuntimeException(e)
        }
    }
    @Throws(WrappedRuntimeException::class)
    suspend fun downloadFileWithLocale(
        accessKey: String,
        secretKey: String,
        region: String,
        bucketName: String,
        fileKey: String,
        lastDownloadTime: Long,
        tag: String
    ): DownloadedFileInfo = withContext(Dispatchers.IO) {
        // key starts as fileKey, so the fallback and the error log use it when no listed name
        // matches.
        var key = fileKey
        try {
            amazonS3ClientProvider.createS3Client(accessKey, secretKey, region).use { c ->
                val language = hmLocalizationUtils.localizedLanguage
                val country = hmLocalizationUtils.getDeviceCountry()
                // Example: fileKey "strings/en.json" with language "fr" gives prefix "strings/fr",
                // localeFile "strings/fr_CA.json" and languageFile "strings/fr.json". A fileKey
                // without "en.json" is used unchanged as the prefix.
                val prefix = fileKey.replace("en.json", language, ignoreCase = false)
                logInfo(LogCategory.S3, "$tag prefix: $prefix")
                val localeFile = "${prefix}_$country.json"
                val languageFile = "$prefix.json"
                var continuationToken: String? = null
                // 0 = nothing found, 1 = language file found, 2 = locale file found
                var foundFlag = 0
                do {
                    val listRequest = ListObjectsV2Request {
                        bucket = bucketName
                        this.prefix = prefix
                        this.continuationToken = continuationToken
                    }
                    val objectListing = c.listObjectsV2(listRequest)
                    continuationToken = objectListing.nextContinuationToken
                    val desc = objectListing.contents.orEmpty()
                    // A locale match wins at once and stops paging. A language match only records
                    // the key and scanning goes on, so a later locale match, or a later language
                    // match, replaces it.
                    for (file in desc) {
                        val keyName = file.key ?: continue
                        logDebug(LogCategory.S3, "desc file: $keyName")
                        if (keyName.endsWith(localeFile, ignoreCase = true)) {
                            logInfo(LogCategory.S3, "file exists for [$tag] locale [${language}_$country]")
                            key = keyName
                            foundFlag = 2
                            break
                        } else if (keyName.endsWith(languageFile, ignoreCase = true)) {
                            logInfo(LogCategory.S3, "file exists for [$tag] language [$language]")
                            key = keyName
                            foundFlag = 1
                        }
                    }
                } while (continuationToken != null && foundFlag != 2)
                if (foundFlag != 0) {
                    logDebug(LogCategory.S3, "Found key for [$tag]: $key")
                } else {
                    logInfo(
                        LogCategory.S3,
                        "Not found for [$tag] [${language}_$country], falling back to default"
                    )
                }
                val headRequest = HeadObjectRequest {
                    bucket = bucketName
                    this.key = key
                }
                val metadata = c.headObject(headRequest)
                // The value is multiplied by 1000, e.g. 1700000000 becomes 1700000000000. It is 0
                // when absent.
                val lastModified = metadata.lastModified?.let { it.epochSeconds * 1000 } ?: 0L
                logInfo(
                    LogCategory.S3,
                    "checking for download: filePath: [$key], Last modified time: [${metadata.lastModified}]. " +
                        "Prev: [$lastDownloadTime], Last: [$lastModified]"
                )
                // There is no force flag here. Equal values skip the download, including both
                // being 0.
                if (lastDownloadTime == lastModified) {
                    logInfo(LogCategory.S3, "No need to download file: $key")
                    DownloadedFileInfo(fileLastModifiedTime = lastDownloadTime, fileContent = null)
                } else {
                    logInfo(LogCategory.S3, "Starting download file: $key")
                    val downloadRequest = GetObjectRequest {
                        configureLocaleRequest(bucketName, key, this)
                    }
                    val content = c.getObject(downloadRequest) { response ->
                        response.body?.let { it.decodeToString() }.orEmpty()
                    }
                    DownloadedFileInfo(fileLastModifiedTime = lastModified, fileContent = content)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logError(LogCategory.S3, "Error in downloading file: $key", e)
            throw WrappedRuntimeException(e)
        }
    }
    /**
     * The custom "last-modified-ms" value is preferred. When it is missing or not numeric,
     * metadata.lastModified times 1000 is used, then 0.
     */
    private fun parseLastModified(metadata: HeadObjectResponse): Long {
        val customMetaData = metadata.metadata
        var lastModifiedStr = customMetaData?.get("last-modified-ms")
        logInfo(LogCategory.S3, "last-modified custom metadata: $lastModifiedStr")
        var lastModified: Long? =
            if (lastModifiedStr != null) parseTime(lastModifiedStr) else null
        if (lastModified == null) {
            lastModified = metadata.lastModified?.let { it.epochSeconds * 1000 }
        }
        return lastModified ?: 0L
    }
    /**
     * Kotlin's toByteArray() is UTF-8, and md5Base64 hashes the same bytes. Both must change
     * together or the pair sent with each request stops matching.
     */
    private fun encodeBase64(rawKeyText: String): String {
        return Base64.getEncoder().encodeToString(rawKeyText.toByteArray())
    }
    private fun md5Base64(rawKeyText: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(rawKeyText.toByteArray())
        return Base64.getEncoder().encodeToString(digest)
    }
    /**
     * Returns null instead of throwing for text that isn't a whole number, so the caller can fall
     * back.
     */
    private fun parseTime(timeStr: String): Long? = try {
        timeStr.toLong()
    } catch (e: NumberFormatException) {
        logWarn(LogCategory.S3, "Can't parse ($timeStr) into date; error=${e.message}")
        null
    }
}
