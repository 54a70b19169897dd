package app.network

import app.core.DeviceLanguage
import app.errors.WrappedRuntimeException
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import bb.b2_2
import bb.j1_2
import bb.q1_2
import bb.r1_2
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
        builder: j1_2.a_2
    ) {
        builder.w(bucketName)
        builder.x(filePath)
        builder.y("AES256")
        builder.z(sseKey)
        builder.A(sseMd5)
    }
    private fun configureLocaleRequest(bucketName: String, key: String, builder: j1_2.a_2) {
        builder.w(bucketName)
        builder.x(key)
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
                val headRequestBuilder = q1_2.a_2()
                headRequestBuilder.w(bucketName)
                headRequestBuilder.x(filePath)
                headRequestBuilder.y("AES256")
                headRequestBuilder.z(sseKey)
                headRequestBuilder.A(sseMd5)
                val headRequest = headRequestBuilder.a()
                val metadata = c.K1(headRequest)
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
                    val downloadRequest = j1_2.t.a { configureDownloadRequest(bucketName, filePath, sseKey, sseMd5, it) }
                    // A missing body gives an empty string, not null, so downloaded content never
                    // looks like the "not downloaded" result.
                    val content = c.a0(downloadRequest) { response ->
                        response.a()?.let { vb.c_2.a(it) }.orEmpty()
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
                val language = hmLocalizationUtils.getLocalizedLanguage()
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
                    val listRequestBuilder = b2_2.a_2()
                    listRequestBuilder.m(bucketName)
                    listRequestBuilder.o(prefix)
                    listRequestBuilder.n(continuationToken)
                    val listRequest = listRequestBuilder.a()
                    val objectListing = c.B1(listRequest)
                    continuationToken = objectListing.b()
                    val desc = objectListing.a().orEmpty()
                    // A locale match wins at once and stops paging. A language match only records
                    // the key and scanning goes on, so a later locale match, or a later language
                    // match, replaces it.
                    for (file in desc) {
                        val keyName = file.a() ?: continue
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
                val headRequestBuilder = q1_2.a_2()
                headRequestBuilder.w(bucketName)
                headRequestBuilder.x(key)
                val headRequest = headRequestBuilder.a()
                val metadata = c.K1(headRequest)
                // The value is multiplied by 1000, e.g. 1700000000 becomes 1700000000000. It is 0
                // when absent.
                val lastModified = metadata.a()?.let { it.j() * 1000 } ?: 0L
                logInfo(
                    LogCategory.S3,
                    "checking for download: filePath: [$key], Last modified time: [${metadata.a()}]. " +
                        "Prev: [$lastDownloadTime], Last: [$lastModified]"
                )
                // There is no force flag here. Equal values skip the download, including both
                // being 0.
                if (lastDownloadTime == lastModified) {
                    logInfo(LogCategory.S3, "No need to download file: $key")
                    DownloadedFileInfo(fileLastModifiedTime = lastDownloadTime, fileContent = null)
                } else {
                    logInfo(LogCategory.S3, "Starting download file: $key")
                    val downloadRequest = j1_2.t.a {
                        configureLocaleRequest(bucketName, key, it)
                    }
                    val content = c.a0(downloadRequest) { response ->
                        response.a()?.let { vb.c_2.a(it) }.orEmpty()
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
     * metadata.a() times 1000 is used, then 0.
     */
    private fun parseLastModified(metadata: r1_2): Long {
        val customMetaData = metadata.b()
        var lastModifiedStr = customMetaData?.get("last-modified-ms")
        logInfo(LogCategory.S3, "last-modified custom metadata: $lastModifiedStr")
        var lastModified: Long? =
            if (lastModifiedStr != null) parseTime(lastModifiedStr) else null
        if (lastModified == null) {
            lastModified = metadata.a()?.let { it.j() * 1000 }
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
