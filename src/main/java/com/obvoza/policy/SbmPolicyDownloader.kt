/*
 * Downloads the current policy from object storage, verifies it and applies it, then triggers
 * follow-up handling in the components manager. checkPolicy is the entry point: it calls
 * checkForNewPolicy, which reads the storage info and the last-modified time, downloads through
 * the first bucket that works, validates the checksum, applies the policy through the parser and
 * records the new time. savePolicy then records analytics and history and writes an encrypted copy
 * of the policy. A checksum mismatch or a failure of every bucket surfaces as a
 * ValidationRuntimeException. In both cases the stored last-modified time is not advanced.
 */
package com.obvoza.policy

import android.content.Context
import app.config.DeviceChecks
import app.di.api.StorageInfoManager
import app.errors.MessageRuntimeException
import app.errors.ValidationRuntimeException
import app.events.SettingsStore
import app.log.LogCategory
import app.logging.LogCollector
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.network.DownloadedFileInfo
import app.network.S3DownloadUtils
import app.policy.factory.HistoryReporter
import app.policy.report.PolicyMetaReporter
import app.prefs2.AppSettings
import app.restart.ComponentsManager
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.history.db.HistoryItemType
import com.obvoza.policy.storage_info.StorageInfo
import com.gallarix.core.policy.enums.RiskLevel
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Provider
import org.json.JSONException
import org.json.JSONObject
import solleza.LogWriter

class SbmPolicyDownloader(
    private val sbmPersistenceManager: AppSettings,
    private val s3DownloadUtils: S3DownloadUtils,
    private val utils: DeviceChecks,
    private val updatePolicyMetaDataApi: PolicyMetaReporter,
    private val storageInfoRepository: StorageInfoManager,
    private val hmPolicyParser: HmPolicyParser,
    private val appManagerProvider: Provider<ComponentsManager>,
    private val sbmAnalyticsEventManager: SBMAnalyticsRecorder,
    private val historyManager: HistoryReporter,
    private val cryptor: AES256Cipher,
    private val rootDetectionManager: LogWriter
) {

    /**
     * isChanged is true only when a new file was downloaded. changeSet holds whatever the parser
     * returned when it applied that file, and is empty otherwise.
     */
    data class PolicyResult(val isChanged: Boolean, val changeSet: Set<String>)

    @Throws(ValidationRuntimeException::class, MessageRuntimeException::class)
    suspend fun checkPolicy(context: Context, event: PolicyDownloadEvent) {

        /**
         * On a rooted device the method returns before anything is downloaded or applied, without
         * throwing.
         */
        if (rootDetectionManager.isDeviceRooted()) {
            logWarning(LogCategory.POLICY, "Device is rooted — aborting policy download work")
            return
        }

        val result = checkForNewPolicy(context, event)

        logInfo(
            LogCategory.POLICY,
            "download policy event: $event .is changed: ${result.isChanged}"
        )

        /**
         * The registration path returns early, so the components manager is never consulted during
         * first setup.
         */
        if (event == PolicyDownloadEvent.REGISTRATION) {
            // Registration downloads skip the policy change and manual scan handling.
            return
        }

        val manager = appManagerProvider.get()
        /**
         * A null manager from the provider skips all follow-up handling. A changed policy always
         * triggers a scan. An unchanged policy triggers a scan only for MANUAL_SCAN events.
         */
        manager?.apply {
            if (result.isChanged) {
                applyPolicyChange(event, result.changeSet)
                runManualScan()
            } else if (event == PolicyDownloadEvent.MANUAL_SCAN) {
                runManualScan()
            }
        }
    }

    /*
    This method checks if there is a new policy available on policy server.
    If there is a new policy we validate and apply it, then save the new version.
     */
    @Throws(ValidationRuntimeException::class, MessageRuntimeException::class)
    private suspend fun checkForNewPolicy(context: Context, event: PolicyDownloadEvent): PolicyResult {
        val storageInfo = storageInfoRepository.fetchStorageInfo()
        val policyLastModifiedTime = sbmPersistenceManager.getLong(
            SettingsStore.LongKey.POLICY_LAST_MODIFIED
        )
        // APP_UPDATE passes forceDownload, so the downloader gets a request that does not depend
        // on the stored last-modified time.
        val forceDownload = event == PolicyDownloadEvent.APP_UPDATE
        val file = downloadPolicy(storageInfo, policyLastModifiedTime, forceDownload)
        // A null downloadedFile is treated as "policy is up to date", and no settings are touched.
        return file.downloadedFile?.let { downloadedPolicy ->
            logInfo(
                LogCategory.POLICY,
                "new policy is downloaded [current=$policyLastModifiedTime, new=${file.lastModifiedTime}]"
            )
            // Validation runs before applyPolicy. On a mismatch it throws, so a bad file is never
            // applied and POLICY_LAST_MODIFIED keeps its old value.
            validateChecksum(storageInfo.policyChecksum, downloadedPolicy, file.lastModifiedTime)
            val changeSet = hmPolicyParser.applyPolicy(downloadedPolicy)
            // The time is stored only after a successful apply. If applyPolicy throws, the next
            // check sends the old time again.
            sbmPersistenceManager.putLong(
                SettingsStore.LongKey.POLICY_LAST_MODIFIED,
                file.lastModifiedTime
            )
            savePolicy(context, downloadedPolicy)
            PolicyResult(true, changeSet)
        } ?: run {
            logInfo(LogCategory.POLICY, "policy is up to date")
            PolicyResult(false, HashSet())
        }
    }

    /*
    Download policy from several buckets, the first one that is working.
     */
    private suspend fun downloadPolicy(
        storageInfo: StorageInfo, policyLastModifiedTime: Long, forceDownload: Boolean
    ): DownloadedFileInfo {
        val buckets = storageInfo.buckets
        val size = buckets.size
        logInfo(LogCategory.POLICY, "try to download policy, available buckets: [$size]")
        // Buckets are tried in list order. The first success records "bucketName/region" and
        // returns immediately. Any failure, including a null credential or key hitting a not-null
        // assertion, is logged, and the loop moves on to the next bucket.
        for (bucket in buckets) {
            val bucketName = bucket.awsDataBucketName + "/" + bucket.awsDataRegion
            try {
                logInfo(LogCategory.POLICY, "fetching bucket [$bucketName]")
                // Download Policy From Next Bucket
                val file = s3DownloadUtils.downloadFile(
                    bucket.awsDataAccessKey!!,
                    bucket.awsDataSecretKey!!,
                    bucket.awsDataRegion!!,
                    bucket.awsDataBucketName!!,
                    storageInfo.policyKey!!,
                    storageInfo.policySseCustomerKey!!,
                    policyLastModifiedTime,
                    forceDownload
                )
                sbmPersistenceManager.putString(
                    AppSettings.StringSettingKey.POLICY_LAST_BUCKET, bucketName
                )
                return file
            } catch (ce: CancellationException) {
                throw ce
            } catch (ex: Exception) {
                logError(LogCategory.POLICY, "error in downloading policy", ex)
            }
        }
        // Also reached with an empty bucket list. Three failed buckets, for example, give "all
        // buckets failed [3]".
        throw ValidationRuntimeException("all buckets failed [$size]")
    }

    /**
     * Returns -1 when the text is not JSON, or when "policy_id" is missing or not an int. Any of
     * these raises JSONException.
     */
    private fun getPolicyId(policy: String): Int {
        return try {
            val policyJson = JSONObject(policy)
            policyJson.getInt("policy_id")
        } catch (e: JSONException) {
            logWarning(LogCategory.POLICY, "Failed to get policy id, returning -1 instead", e)
            -1
        }
    }

    /**
     * Runs only after a successful apply. The timestamp, analytics item and history entry are
     * recorded first, so a failure to write the file afterwards cannot undo them.
     */
    private fun savePolicy(context: Context, policy: String) {
        // update the last download time
        sbmPersistenceManager.putLong(
            SettingsStore.LongKey.POLICY_LAST_DOWNLOADED,
            System.currentTimeMillis()
        )
        sbmAnalyticsEventManager.saveAnalyticsItem(
            SBMAnalyticsItem.PolicyDownloadItem(true)
        )

        historyManager.addItem(
            HistoryItemType.POLICY_CHANGE, RiskLevel.UN, null
        )

        // Write the encrypted policy to the logs folder
        try {
            // The encrypted copy is written as "policy.enc" in the log directory, replacing the
            // file's previous content. Write errors are only logged, so the download still counts
            // as successful.
            val encryptPolicy = cryptor.encryptOrEmpty(policy)
            val policyFile =
                File(LogCollector.getLogDir(context), "policy.enc")
            policyFile.writeText(encryptPolicy)
        } catch (e: Exception) {
            logWarning(LogCategory.POLICY, "Failed write policy to logs", e)
        }
    }

    /*
     Validate the downloaded policy against the expected checksum and report the policy meta data
     */
    @Throws(ValidationRuntimeException::class)
    private fun validateChecksum(
        expectedChecksum: String?, fileContent: String, policyLastModified: Long
    ) {
        // If the dashboard admin disabled the policy check we skip the validation
        if (expectedChecksum.isNullOrEmpty()) {
            logInfo(LogCategory.POLICY, "Checksum validation is disabled on dashboard, skipping validation")
            return
        }

        val isUpdateMetaDataEnabled =
            sbmPersistenceManager.getBoolean(
                AppSettings.BooleanSettingKey.UPDATE_POLICY_META_DATA_ENABLED
            )
        val isUpdateMetaOnPolicyChangeEnabled =
            sbmPersistenceManager.getBoolean(
                AppSettings.BooleanSettingKey.UPDATE_POLICY_META_DATA_ON_POLICY_CHANGE
            )
        val actualChecksum = utils.sha256String(fileContent)

        logInfo(
            LogCategory.POLICY,
            "Validating policy checksum [actualChecksum=$actualChecksum, expectedChecksum=$expectedChecksum, " +
                "updateMetaDataEnabled=$isUpdateMetaDataEnabled, updateMetaDataOnChange=$isUpdateMetaOnPolicyChangeEnabled]"
        )

        // The comparison ignores case, so an uppercase hex digest matches its lowercase form.
        val isValid = actualChecksum.equals(expectedChecksum, ignoreCase = true)
        // If the dashboard admin enabled the meta-data update for the device we will update it on each policy download
        if (isUpdateMetaDataEnabled) {
            val policyId = getPolicyId(fileContent)
            // We send the policy report when reporting on every policy change is enabled or the validation failed
            if (isUpdateMetaOnPolicyChangeEnabled || !isValid) {
                updatePolicyMetaDataApi.reportPolicyMetaData(
                    policyId, actualChecksum ?: "", policyLastModified, isValid, false
                )
            }
            if (isValid) {
                // We save it only if the policy is valid
                sbmPersistenceManager.putString(
                    AppSettings.StringSettingKey.LATEST_POLICY_CHECKSUM, actualChecksum
                )
                sbmPersistenceManager.putInt(
                    AppSettings.IntSettingKey.LATEST_POLICY_ID, policyId
                )
            }
        }
        // The mismatch throws whatever the metadata flags say, so checkForNewPolicy stops before
        // applying the policy.
        if (!isValid) {
            throw ValidationRuntimeException(
                "Policy checksum validation failed [actual=$actualChecksum, expected=$expectedChecksum]"
            )
        }
    }
}
