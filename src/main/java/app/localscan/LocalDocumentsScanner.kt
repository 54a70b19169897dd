/*
 * Checks local files against a reputation service and turns risky ones into local-file threats,
 * then hands those results to ThreatResultProcessor. scanFiles hashes each path, looks up the
 * reputation through ReputationCache and builds a threat in processScanResult when a tag can be
 * found. validateThreatFiles re-reads the stored local-file threats from ThreatManager and reports
 * only those whose file still exists and is not marked removed. deleteLocalFile deletes a file,
 * marks its threat removed, and then re-runs that validation.
 */
package app.localscan

import app.detection.collect.NetworkMonitor
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.scanning.ReputationCache
import app.scanning.StorageScanningCacheModel
import com.obvoza.policy.AppPolicyEvaluator
import com.obvoza.policy.LocalFileThreatFactorManager
import com.gallarix.core.shared.model.LocalFileThreatInfo
import device.DeviceSupport
import org.apache.commons.io.FileUtils
import threat.BasicThreatModel
import threat.store.ThreatManager
import threat.store.ThreatResultProcessor
import threat2.ThreatSubjectType
import java.io.File
import java.util.ArrayList

class LocalDocumentsScanner(
    private val sbmUtils: DeviceSupport,
    private val sbmPolicyUtils: AppPolicyEvaluator,
    private val networkUtils: NetworkMonitor,
    private val localFilePolicyUtils: LocalFileThreatFactorManager,
    private val threatsProcessor: ThreatResultProcessor,
    private val malwareDetection: ThreatManager,
    private val storageScanningRepository: ReputationCache
) {

    /**
     * Rebuilds the reported local-file threat list from what ThreatManager holds, passing true in
     * the same position scanFiles uses for its full-scan flag.
     */
    fun validateThreatFiles() {
        try {
            val threatsToReport = ArrayList<BasicThreatModel>()

            val filesThreats =
                malwareDetection.getThreatsByType(ThreatSubjectType.LOCAL_FILE, false)

            filesThreats.forEach { threat ->
                val fileThreatInfo = threat as LocalFileThreatInfo

                val pathFile = File(fileThreatInfo.path)
                val fileExists = pathFile.exists()
                val isRemoved = fileThreatInfo.isRemoved

                //check if file needs to be reported again

                // remove threats this file is removed / does not exist anymore
                if (fileExists && !isRemoved) {
                    threatsToReport.add(fileThreatInfo)
                } else {
                    logInfo(LogCategory.STORAGE, "file doesn't exists anymore: $fileThreatInfo")
                }
            }

            threatsProcessor.onLocalFileResults(threatsToReport, true)

        } catch (e: Exception) {
            logError(LogCategory.STORAGE, "Error validating docs full scan", e)
        }
    }

    fun deleteLocalFile(localFileThreatInfo: LocalFileThreatInfo): Boolean {
        try {
            // deleteQuietly reports failure by returning false instead of throwing, so a file that
            // cannot be deleted falls through to return false.
            val deleted = FileUtils.deleteQuietly(File(localFileThreatInfo.path))
            logInfo(
                LogCategory.STORAGE, "on deleting [$deleted] for file " + localFileThreatInfo
                    .path
            )
            if (deleted) {
                // The threat is marked removed before validation runs, so the re-report leaves out
                // this entry.
                malwareDetection.markThreatRemoved(localFileThreatInfo.threatId)
                validateThreatFiles()
                return true
            }
        } catch (e: java.lang.Exception) {
            logError(LogCategory.STORAGE, "Error deleting local file", e)
        }
        return false
    }

    fun clearThreats() {
        // Reporting an empty list clears every local-file threat that was reported before.
        threatsProcessor.onLocalFileResults(emptyList(), true)
    }

    fun scanFiles(filePaths: List<String>, isFullScan: Boolean) {
        // Without connectivity the method returns before reporting anything, so earlier results
        // stay as they were.
        if (!networkUtils.isConnected()) {
            logWarning(
                LogCategory.STORAGE,
                "no connectivity, will not scan files"
            )
            return
        }
        val threats: MutableList<BasicThreatModel> = ArrayList()
        val count = filePaths.size
        logInfo(
            LogCategory.STORAGE, "Starting file scanning, full scan: $isFullScan, files size: [" + count + "]"
        )

        var responseCount = 0
        for (i in filePaths.indices) {
            val path = filePaths[i]
            try {
                val file = File(path)
                // A null hash throws here; the catch below logs it and moves on to the next path.
                val sha256 = sbmUtils.sha256File(file)!!
                logDebug(
                    LogCategory.STORAGE, "Scanning file [" + (i + 1) + "]/[" + count + "]: " +
                        path + " sha: " + sha256
                )
                val onpData =
                    storageScanningRepository.getReputation(sha256, file.name)
                // Only files that got a reputation count as responses: for 3 paths with one null
                // lookup, the log shows responses 2 / 3.
                if (onpData != null) {
                    val threatInfo = processScanResult(path, sha256, onpData)
                    if (threatInfo != null) threats.add(threatInfo)
                    responseCount++
                }
            } catch (e: Exception) {
                logError(LogCategory.STORAGE, "Error scanning: $path", e)
            }
        }
        logInfo(
            LogCategory.STORAGE, "found files threats: [" + threats.size +
                "], got responses [" + responseCount + " / " + count + "]"
        )
        threatsProcessor.onLocalFileResults(threats, isFullScan)
    }

    /**
     * Returns null when neither a stored tag nor a tag derived from the risk exists, or when an
     * error happens before the threat is built.
     */
    private fun processScanResult(
        path: String,
        sha256: String,
        onpData: StorageScanningCacheModel
    ): BasicThreatModel? {
        var threatInfo: LocalFileThreatInfo? = null
        try {
            // Get tf by risk.
            val riskTag = onpData.risk
            val fileTf = localFilePolicyUtils.localFileRiskToTf(riskTag)
            // try to find existing tag by file hash.
            val existingTag: String? = sbmPolicyUtils.localFileThreatTag(sha256)

            // first try to get exising Tag, otherwise use tag from response or null.
            val tag =
                existingTag ?: fileTf
            var newOrUpdatedTag =
                tag

            // With both tags null the file is not treated as a threat and null is returned.
            if(newOrUpdatedTag != null ) {
                val pathHash = sbmUtils.getPathHash(path)!!
                // This shadows the parameter, so from here onpData is the JSON form that
                // createLocalFileThreatInfo receives.
                val onpData = storageScanningRepository.toJson(onpData)
                threatInfo =
                    sbmPolicyUtils.createLocalFileThreatInfo(
                        pathHash,
                        newOrUpdatedTag,
                        fileTf,
                        existingTag,
                        sha256,
                        path,
                        onpData
                    )
                threatInfo?.let { logDebug(LogCategory.STORAGE, "found file threat: " + it.toLogString())}
            }
        } catch (e: Exception) {
            logError(LogCategory.STORAGE, "Error while file processing file scan result", e)
        }
        return threatInfo
    }
}
