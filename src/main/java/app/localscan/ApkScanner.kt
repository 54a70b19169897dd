/*
 * Scans APK files on storage for threats. Each path becomes an AppInfo built from the package
 * archive, reusing an id stored for the file's digest when one exists. Threat factors for that app
 * come from a cache or from the network, depending on connectivity, and a policy evaluator turns
 * them into MalwareInfo. scanApks runs scanApk for each path in order, then passes the successful
 * findings to the threat result processor in one batch.
 */
package app.localscan

import android.content.pm.PackageManager

import threat.AppInfo
import threat.AppThreatFactors
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ThreatSubjectType

import com.obvoza.policy.AppPolicyEvaluator

import app.config.DeviceChecks

import app.detection.collect.GeoLocationCollector

import app.log.AppLogger
import app.log.LogCategory

import app.logging.logError
import app.logging.logInfo
import app.logging.logVerbose
import app.logging.logWarn

import app.scan2.AppListRepository

import app.api2.AppChangeDao2

import app.detection.ThreatFactorSyncer

import app.upload.AppUploadManager

import threat.store.ThreatResultProcessor

import detection.AppChangeModel

import threatfactors.AppThreatFactorsUtils

import java.io.File
import java.util.ArrayList

class ApkScanner(
    private val utils: DeviceChecks,
    private val sbmPolicyUtils: AppPolicyEvaluator,
    private val threatsProcessor: ThreatResultProcessor,
    private val networkUtils: GeoLocationCollector,
    private val packageManager: PackageManager,
    private val appListRepository: AppListRepository,
    private val appThreatFactorsUtils: AppThreatFactorsUtils,
    private val threatFactorsApiHandler: ThreatFactorSyncer,
    private val apkUploadManager: AppUploadManager,
    private val scannedFilesModelDao: AppChangeDao2
) {

    /**
     * The outcome for one path. isSuccess is false, with null app and malware info, when any step
     * threw. A successful scan can still carry a null malwareInfo when the policy found nothing.
     */
    data class StorageScanResult(
        val path: String,
        val androidApp: AppInfo?,
        val malwareInfo: MalwareInfo?,
        val isScannedOnline: Boolean,
        val isSuccess: Boolean,
    ) {
        override fun toString(): String {
            return "StorageScanResult(success=" + isSuccess + ", scannedOnline=" + isScannedOnline + ", path=" + path +
                ", androidApp=" + androidApp + ", malwareInfo=" + malwareInfo + ")"
        }
    }

    /**
     * Returns null instead of throwing when anything fails, because exceptions are logged and
     * swallowed here; scanApk turns that null into a failed result.
     */
    fun readAppInfo(absolutePath: String): AppInfo? {
        var androidApp: AppInfo? = null
        try {
            val file = File(absolutePath)
            // An empty digest is treated like no digest, so no stored record is looked up and none
            // is written.
            val sha256 = utils.sha1(file)?.takeIf { it.isNotEmpty() }
            val appScannedModel = sha256?.let { scannedFilesModelDao.findByAppKey(it) }
            val hash = appScannedModel?.value
            val info = packageManager.getPackageArchiveInfo(absolutePath, 0)
                ?: throw NullPointerException("App info is null")
            // createAppInfo is tried first; the manual construction below runs only when it
            // returns null.
            androidApp = appListRepository.createAppInfo(info.applicationInfo!!, file, true, hash)
            if (androidApp == null) {
                // Pointing both source dirs at the archive path lets loadLabel read the label from
                // the APK file itself.
                info.applicationInfo!!.sourceDir = absolutePath
                info.applicationInfo!!.publicSourceDir = absolutePath
                val label = info.applicationInfo!!.loadLabel(packageManager).toString()
                val packageName: String = info.packageName
                // Uses the stored value for this file's digest when present, otherwise sha256File.
                // If both are null, the !! throws, the catch logs it and the method returns null.
                val appID = (hash?.takeIf { it.isNotEmpty() } ?: utils.sha256File(file))!!
                androidApp = AppInfo(
                    label,
                    "",
                    appID,
                    packageName,
                    file
                )
                // Remember the computed id for this file so the next scan can reuse it
                if (appScannedModel == null && sha256 != null && sha256.isNotEmpty()) {
                    scannedFilesModelDao.upsert(AppChangeModel(sha256, appID))
                }
            }
        } catch (e: Exception) {
            logError(LogCategory.STORAGE, "error getting app info", e)
        }
        return androidApp
    }

    fun getThreatFactors2(
        androidApp: AppInfo,
        connected: Boolean
    ): AppThreatFactors? {
        val appID = androidApp.appID
        // Cached factors are keyed by appID, so the same id produced by readAppInfo finds them on
        // later scans.
        val cached: detection.AppThreatFactors? = appThreatFactorsUtils.getAppThreatFactors(appID)
        var threatFactors: AppThreatFactors? = null
        if (cached != null) {
            threatFactors = appThreatFactorsUtils.toAppThreatFactors(cached)
            logInfo(
                LogCategory.STORAGE,
                "found TF in cache for [" + androidApp.packageName + "] sha: [" + appID + "]"
            )
        }
        // A cache hit whose conversion yields null also lands here, and is handled as if nothing
        // was cached.
        if (threatFactors == null) {
            // Online, a single-app result with at least one factor wins. Otherwise a full sync
            // runs, the app goes to the upload manager, and the sync result is returned even when
            // it is null.
            if (connected) {
                logInfo(LogCategory.STORAGE, "Calling get tf")
                val res = threatFactorsApiHandler.syncSingle(androidApp)
                if (res != null && res.getThreatFactors().size != 0) {
                    return res
                }
                logInfo(LogCategory.STORAGE, "Calling sync tf")
                val tf = threatFactorsApiHandler.syncThreatFactors(androidApp)
                apkUploadManager.uploadLocally(androidApp)
                return tf
            }
            // Offline, the in-memory offlineCache is checked before falling back to
            // fetchThreatFactors.
            val cachedDBEntry: detection.AppThreatFactors? = appThreatFactorsUtils.offlineCache[appID]
            return if (cachedDBEntry != null) {
                appThreatFactorsUtils.toAppThreatFactors(cachedDBEntry)
            } else {
                threatFactorsApiHandler.fetchThreatFactors(androidApp)
            }
        }
        return threatFactors
    }

    fun getMalwareInfo(androidApp: AppInfo, scannedOnline: Boolean): MalwareInfo? {
        val threatFactors: AppThreatFactors? = getThreatFactors2(androidApp, scannedOnline)
        // With no factors at all, an empty AppThreatFactors keyed by the app id is still
        // evaluated, so the policy runs for every app.
        val risk = threatFactors ?: AppThreatFactors(androidApp.appID)
        val info: MalwareInfo? = sbmPolicyUtils.evaluateFileThreat(androidApp, risk)
        if (info != null) {
            // If the file hash cannot be computed, the finding is dropped and null is returned, so
            // no threat is reported for this app.
            val hash: String = utils.sha256File(File(androidApp.apkLocation))?.takeIf { it.isNotEmpty() } ?: run {
                logError(LogCategory.STORAGE, "error calculating sha for: " + androidApp.apkLocation)
                return null
            }

            // threatId holds the file's own SHA-256, while hash holds the appID, which may be a
            // value reused from the stored records.
            info.threatId = hash
            info.threatType = ThreatSubjectType.APK
            info.hash = androidApp.appID
            info.path = androidApp.apkLocation
        }
        return info
    }

    fun reportResults(filesScanResults: List<StorageScanResult>, fullScan: Boolean) {
        val retList = ArrayList<BasicThreatModel>()
        for (curr in filesScanResults) {
            val mi: MalwareInfo? = curr.malwareInfo
            // Failed scans and apps without a finding are both left out, so the processor sees
            // only findings.
            if (curr.isSuccess && mi != null) {
                retList.add(mi)
            }
        }
        threatsProcessor.onApkScanResults(retList, fullScan)
    }

    fun sendEmptyResults() {
        // Flagged as a full scan, so the processor receives a complete result set that holds no
        // threats.
        threatsProcessor.onApkScanResults(emptyList<BasicThreatModel>(), true)
    }

    fun scanApk(path: String): StorageScanResult {
        try {
            logVerbose(LogCategory.STORAGE, "checking apk: $path")
            // readAppInfo signals failure with null; throwing here sends that case to the catch
            // and a failed result.
            val app = readAppInfo(path)
                ?: throw NullPointerException("app info is null")
            // Connectivity is read once per file, and the same value drives the factor lookup and
            // is recorded in the result.
            val scannedOnline = networkUtils.isConnected
            val malwareInfo = getMalwareInfo(app, scannedOnline)
            return StorageScanResult(path, app, malwareInfo, scannedOnline, true)
        } catch (e: Exception) {
            logWarn(LogCategory.STORAGE,"Error while local check", e)
        }
        return StorageScanResult(path = path, androidApp = null, malwareInfo = null, isScannedOnline = false, isSuccess = false)
    }

    fun scanApks(paths: List<String>, fullScan: Boolean) {
        AppLogger.debug(LogCategory.STORAGE, "scanning apks, fullScan: $fullScan")
        val startTime = java.lang.System.currentTimeMillis()
        val apksResults = ArrayList<StorageScanResult>()
        // Paths are scanned one after another on the calling thread. A failing path yields a
        // failed result and does not stop the loop.
        for (path in paths) {
            apksResults.add(scanApk(path))
        }
        val timeDiff = java.lang.System.currentTimeMillis() - startTime
        AppLogger.debug(LogCategory.STORAGE, "Scanning complete, posting file scan result (" + apksResults.size + " files took [" + timeDiff + "] millis)")
        reportResults(apksResults, fullScan)
    }
}
