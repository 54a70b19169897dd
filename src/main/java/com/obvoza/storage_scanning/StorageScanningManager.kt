/*
 * Coordinates storage scanning by reading the enabled and all-folders flags, starting or stopping
 * the file observer, updating the local file policy and asking StorageScanningScheduler for daily,
 * immediate or cancelled scans. onSettingsChanged is the main entry point: it takes the keys of
 * changed settings and reconciles state, and onStoragePermissionGranted reuses it with an empty
 * set. Scanning counts as active only when the flag is on and storage permission is present.
 * requestScan and restartMonitoring check that, but rescanAll and scanPaths call StorageScanner
 * without checking.
 */
package com.obvoza.storage_scanning

import app.localscan.StorageScanner
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey
import app.prefs2.AppSettings.IntSettingKey
import app.scanning.StorageDirectoryLocator
import com.obvoza.policy.LocalFileThreatFactorManager
import device.DeviceSupport
import storage.scan.StorageScanManager

/**
 * Manager that takes all the storage scanning services
 * and binds them together to make this feature work
 */
class StorageScanningManager(
    private val storageScanner: StorageScanner,
    private val downloadsFileObserver: StorageScanManager,
    private val sbmPersistenceManager: AppSettings,
    private val localFilePolicyUtils: LocalFileThreatFactorManager,
    private val storageScanningScheduler: StorageScanningScheduler,
    private val storageScanningUtils: StorageDirectoryLocator,
    private val sbmUtils: DeviceSupport
) {

    /**
     * Its constant name is stored in worker input and read back with valueOf, so renaming a
     * constant breaks pending work.
     */
    enum class ScanType {
        APPS,
        DOCS
    }

    fun isAllFoldersEnabled(): Boolean = sbmPersistenceManager.getBoolean(BooleanSettingKey.STORAGE_SCANNING_ALL_FOLDERS)

    fun isScanningEnabled(): Boolean = sbmPersistenceManager.getBoolean(BooleanSettingKey.STORAGE_SCANNING_ENABLED)

    fun onStoragePermissionGranted() {
        logInfo(LogCategory.STORAGE, "storage permission granted, validating")
        // An empty set means no flag changed. If active, this restarts monitoring and schedules
        // the daily scan; if inactive, nothing happens, because cleanup needs the enabled key in
        // the set.
        onSettingsChanged(emptySet())
    }

    /**
     * Scanning is active only when the stored setting is on and storage access is granted.
     */
    fun isScanningActive(): Boolean = isScanningEnabled() && !sbmUtils.isStoragePermissionMissing()

    /**
     * Matches entries against the settings' key strings. Example: a set holding only the enabled
     * key while permission is missing stops the observer, cancels scans and removes threats.
     */
    fun onSettingsChanged(changesSet: Set<String>) {
        val settingsChanged = changesSet.contains(BooleanSettingKey.STORAGE_SCANNING_ENABLED.key)
        val afModeChanged = changesSet.contains(BooleanSettingKey.STORAGE_SCANNING_ALL_FOLDERS.key)

        logDebug(LogCategory.STORAGE, "storage scanning validation")
        if (isScanningActive()) {
            // Stopping first when the mode changed means the restart below begins from a stopped
            // observer using the new all-folders value.
            if (afModeChanged) {
                // clear file observer
                downloadsFileObserver.stop()
            }
            restartMonitoring()

            // The scheduler uses KEEP, so repeated calls leave an existing periodic job and its
            // timing untouched.
            storageScanningScheduler.scheduleDailyScan()
        } else if (settingsChanged) {
            logDebug(LogCategory.STORAGE, "storage scanning is turned off")
            // download monitoring was turned off, let's clean things up
            downloadsFileObserver.stop()
            storageScanningScheduler.cancelScans()
            // remove the threat events
            storageScanner.removeThreats()
        }
    }

    /**
     * request a storage scan with the given [event] as the reason
     */
    fun requestScan(event: String) {
        // Checked at call time; the event string is only logged by the scheduler.
        if (!isScanningActive()) {
            logDebug(LogCategory.STORAGE, "storage scanning is off")
            return
        }
        storageScanningScheduler.runScanNow(event)
    }

    /**
     * scan all directories
     */
    fun rescanAll() {
        // Uses the current all-folders flag to decide the scope.
        storageScanner.scanAllFolders(isAllFoldersEnabled())
    }

    /**
     * Scan paths. Many paths comes from Work Manager
     */
    fun scanPaths(type: ScanType, paths: List<String>) {
        return when (type) {
            // Both scan kinds pass false as the second argument.
            ScanType.APPS -> storageScanner.scanApks(paths, false)
            ScanType.DOCS -> storageScanner.scanDocuments(paths, false)
        }
    }

    /**
     * Re starts the file observer
     */
    fun restartMonitoring() {
        if (isScanningActive()) {
            // The observer starts with the current all-folders mode before the policy is updated.
            downloadsFileObserver.start(isAllFoldersEnabled())
            localFilePolicyUtils.updatePolicy()
        }
    }

    /**
     * Builds multi-line text with both flags, storage paths, stored file risk counts and each risk
     * factor list.
     */
    fun getDebugInfo(): String {
        return "Enabled: ${sbmPersistenceManager.getBoolean(BooleanSettingKey.STORAGE_SCANNING_ENABLED)}\n" +
                "All folders: ${sbmPersistenceManager.getBoolean(BooleanSettingKey.STORAGE_SCANNING_ALL_FOLDERS)}\n" +
                "Path:\n${storageScanningUtils.getStorageDebugInfo()}\n" +
                "files risk: \n\tHI: ${sbmPersistenceManager.getInt(IntSettingKey.LOCAL_FILE_HI_RISK)}\n\tMD: ${sbmPersistenceManager.getInt(
                    IntSettingKey.LOCAL_FILE_MD_RISK)}\n" +
                "apks risks: " +
                "\n\tHI: ${localFilePolicyUtils.hiRiskFactors.joinToString()}" +
                "\n\tMD: ${localFilePolicyUtils.mdRiskFactors.joinToString()}" +
                "\n\tLW: ${localFilePolicyUtils.lwRiskFactors.joinToString()}\n"
    }
}
