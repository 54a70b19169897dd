/*
 * Runs the one-time work needed when the app starts after an upgrade. handleRestart asks the
 * version manager whether an upgrade happened, and only then runs three things in order: the
 * versioned migration steps through the migration manager's callback, then the upgrade flow, then
 * it appends the version to history. The migration steps are separate checks against the stored
 * version, so older installs run more of them, in ascending order. Several steps start on their
 * own named threads and are not waited for: the SMS, ATO and threat-factor work, and the
 * blocked-work cancellation. Those steps can still be running after handleRestart returns.
 */
package app.restart

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import com.obvoza.device.enterprise.ProfileUpdateWorker
import com.obvoza.policy.SBMPolicyManager
import com.obvoza.vpn.block_pages.BlockPagesUtils
import work.WorkScheduler
import app.core.InAppReviewManager
import app.config.ThreatRepository
import migration.PageCache
import app.factories.AppVersionManager
import app.prefs2.AppSettings
import app.api2.ThreatAttributeDao
import app.descriptions.DescriptionsInitializer
import app.registration.RegistrationManager2
import app.detection.OnDeviceDetectionService
import app.scan2.AppListRepository
import app.prefs.factory.PrefsMigrator
import threatfactors.AppThreatFactorsUtils
import app.logging.logInfo
import encryption.SbmEncryptionMigration
import app.log.LogCategory
import org.apache.commons.io.FileUtils
import java.io.File
import kotlin.concurrent.thread

/** manages the apps restart flow (migrations, upgrade, etc). */
class AppRestartManager(
    private val context: Context,
    private val migrationManager: PageCache,
    private val appVersionManager: AppVersionManager,
    private val sbmPersistenceManager: AppSettings,
    private val inAppReviewManager: InAppReviewManager,
    private val appThreatFactorsUtils: AppThreatFactorsUtils,
    private val workManagerAdapter: WorkScheduler,
    private val sbmPolicyManager: SBMPolicyManager,
    private val descriptionsScheduler: DescriptionsInitializer,
    private val registrator: RegistrationManager2,
    private val oddApi: OnDeviceDetectionService,
    private val appListRepository: AppListRepository,
    private val saseLegacyPreferencesMigrator: PrefsMigrator,
    private val deviceDetectedAttributeModelDao: ThreatAttributeDao,
    private val basicThreatUtils: ThreatRepository,
    private val blockPagesUtils: BlockPagesUtils,
    private val sbmEncryptionV2Migrator: SbmEncryptionMigration
) {

    /**
     * Used by the version-12 migration step, which returns without waiting for this thread; it
     * removes the SMS_PHISHING device-detected attributes and their matching threats.
     */
    private fun startSmsMigration() =
        thread(name = "AppRestartManager:sms-migration") {
            // The SMS attributes are deleted before their threats; the log shows how many of each
            // were removed.
            val smsAttrCount =
                deviceDetectedAttributeModelDao.deleteByType("SMS_PHISHING")
            val threatsDeleted =
                basicThreatUtils.deleteThreats(
                    "DEVICE_DETECTED_ATTRIBUTE",
                    listOf("SMS_PHISHING")
                )
            logInfo(
                LogCategory.APPLICATION,
                "deleted old sms threats attr: [$smsAttrCount], threats: [$threatsDeleted]"
            )
        }

    /**
     * Called from runUpgradeFlow. The refresh runs before the reload on a separate thread, so the
     * rest of the upgrade flow carries on while the threat factors update.
     */
    private fun startOddMigration() =
        thread(name = "AppRestartManager:worker-odd-migration") {
            logInfo(
                category = LogCategory.APPLICATION,
                "threat factors on upgrade"
            )
            // refresh and reload the threat factors
            appThreatFactorsUtils.refreshThreatFactors()
            appThreatFactorsUtils.reloadThreatFactors()
        }

    /**
     * Version-14 step. On a separate thread that the caller does not wait for, it runs the threat
     * cleanup first and then migrates the ATO connect keys in settings.
     */
    private fun startAtoMigration() =
        thread(name = "AppRestartManager:ato-connect-migration") {
            basicThreatUtils.cleanUp()
            sbmPersistenceManager.migrateAtoConnectKeys()
        }

    /** cancel existing jobs */
    private fun cancelJobs(vararg tags: String) {
        // Tags are handled one at a time in the order given; a call with no tags cancels nothing.
        tags.forEach { workManagerAdapter.cancelWorkByTag(it) }
    }

    private fun cleanUpLegacyData() {
        // Version-13 step. Unlike the threaded steps, the encryption migration runs on the calling
        // thread, so the steps after it wait for it to finish.
        sbmEncryptionV2Migrator.migrate()
    }

    /**
     * runs every migration step newer than the currently stored migration version
     */
    private fun scheduleMigrations() {
        // The checks are independent ifs, not else-ifs, so every step above the stored version
        // runs, in ascending order. For example, a currentVersion of 11 runs only the steps for
        // 12, 13 and 14, while 0 runs all fourteen.
        migrationManager.migrate { currentVersion ->
            if (currentVersion < 1) {
                // for v1
                oddApi.deleteStaleYaraRules()
                cancelJobs(
                    "KEEP_ALIVE_JOB",
                    "CONNECTIVITY_JOB",
                    "CONNECTIVITY_CHANGE_JOB",
                    "DEVICE_PROPERTIES_JOB",
                    "ROOT_DETECTION_JOB",
                    "POLICY_DOWNLOAD_JOB",
                    "APP_UPLOAD_JOB",
                    "LOCAL_APK_UPLOAD_JOB",
                    "FAST_ANALYSIS_JOB",
                    "APP_LIST_PROCESSOR_JOB",
                    "EVENT_MSG_QUEUE_JOB",
                    "ODD_DOWNLOAD_JOB",
                    "DESCRIPTION_DOWNLOAD_JOB",
                    "DEVICE_MSG_QUEUE_JOB",
                    "SERVER_DETECTED_ATTRIBUTES_JOB",
                    "RETRY_MSG_QUEUE_JOB"
                )
            }
            if (currentVersion < 2) {
                cancelJobs(
                    "ATO_UPDATE_THREAT_FACTORS_JOB",
                    "SUMMARY_REPORT_JOB",
                    "UPDATE_POLICY_META_DATA_JOB",
                    "XDR_REPORT_JOB",
                    "APP_VERSION_CHECKER_JOB",
                    "AE_CROSS_PROFILE_JOB",
                    "APP_VERSION_JOB",
                    "TRIAL_WATCHDOG_JOB",
                    "UPLOAD_SAMPLES_JOB",
                    "DATA_CLEAR_JOB",
                    "STORAGE_SCANNING_JOB",
                    "LOAD_DEX_JOB",
                    "LOGS_UPLOADER_JOB",
                    "SCHEDULE_JOB_JOB"
                )
            }
            if (currentVersion < 3) {
                // delete potentially running jobs from v3
                cancelJobs(
                    "PROFILE_UPDATE_JOB",
                    "VPN_SUSPENSION_ABUSE_JOB",
                    "AUTO_SUSPEND_VPN_JOB",
                    "AUTO_UPDATE_SEEKING_JOB",
                    "VPN_ACTIVATION_JOB",
                    "VPN_VALIDATION_JOB",
                    "ONP_MITM_VALIDATION_JOB",
                    "APP_ACTIVATION_CHECKER_JOB",
                    "ATO_CHALLENGE_EXPIRATION_JOB",
                    "PUSH_REGISTRATION_VERIFIER_JOB"
                )
            }
            // Versions 4, 8 and 9 each clear a different part of the stored app list, through
            // clearAll, clearLegacy and clearStale.
            if (currentVersion < 4) {
                appListRepository.clearAll()
            }
            if (currentVersion < 5) {
                // The private log directory is removed together with its contents; after that, the
                // sbm_sdk_logs entry under filesDir is deleted if it exists.
                val externalLogs = context.getDir("obvoza_logs", Context.MODE_PRIVATE)
                if (externalLogs != null && externalLogs.exists()) {
                    FileUtils.deleteDirectory(externalLogs)
                }
                val internalLogs = File(context.filesDir, "sbm_sdk_logs")
                if (internalLogs.exists()) {
                    internalLogs.delete()
                }
            }
            if (currentVersion < 6) {
                // Recursively deletes the private samples directory and everything inside it.
                val samplesDir = context.getDir("samples", Context.MODE_PRIVATE)
                if (samplesDir != null && samplesDir.exists()) {
                    FileUtils.deleteDirectory(samplesDir)
                }
            }
            if (currentVersion < 7) {
                registrator.deleteRecoveryFile()
            }
            if (currentVersion < 8) {
                appListRepository.clearLegacy()
            }
            if (currentVersion < 9) {
                appListRepository.clearStale()
            }
            if (currentVersion < 10) {
                // harmony integration cleanup
                FileUtils.deleteDirectory(File(context.filesDir, "harmony_error_logs"))
            }
            if (currentVersion < 11) {
                // Version-11 step. The legacy preference migration runs on the calling thread, and
                // it finishes before the SMS step's thread starts.
                saseLegacyPreferencesMigrator.migrate()
            }
            if (currentVersion < 12) {
                startSmsMigration()
            }
            if (currentVersion < 13) {
                cleanUpLegacyData()
            }
            if (currentVersion < 14) {
                startAtoMigration()
            }
        }
    }

    /**
     * this flow will be performed only post app upgrade
     */
    private fun runUpgradeFlow() {
        // The stored version is read only for the log line below. handleRestart appends the new
        // version to history after this flow returns.
        val existingVersion = sbmPersistenceManager.getString(
            AppSettings.StringSettingKey.APP_VERSION
        )
        logInfo(LogCategory.APPLICATION, "running upgrade flow for: $existingVersion")
        startOddMigration()
        // Cancels blocked work on a separate thread; updateAppProfile then schedules its request
        // without waiting for that cancellation.
        startWorkManagerJob()
        updateAppProfile()
        // Resets the in-app review counter, the review dialog flag and WHATS_NEW_SHOWN, so these
        // start over after each upgrade.
        inAppReviewManager.resetAppActionCount()
        inAppReviewManager.setDialogShown(false)
        sbmPersistenceManager.putBoolean(
            AppSettings.BooleanSettingKey.WHATS_NEW_SHOWN,
            false
        )
        sbmPolicyManager.scheduleAppUpdateCheck()
        descriptionsScheduler.resetLastModified()
        blockPagesUtils.resetBlockPages()
    }

    private fun updateAppProfile() {
        // Runs only while IS_PROFILE_INFO_UPDATED is false. This class never sets that flag, so
        // the request is scheduled on every upgrade until other code sets it.
        if (!sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_PROFILE_INFO_UPDATED)) {
            logInfo(LogCategory.APPLICATION, "updating app profile")
            // The request waits for a connected network. In WorkManager, KEEP leaves
            // already-enqueued unique work of the same name in place instead of replacing it.
            val work = workManagerAdapter.newOneTimeRequestBuilder(ProfileUpdateWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            workManagerAdapter.scheduleOneTimeWork(work, ExistingWorkPolicy.KEEP)
        }
    }

    private fun startWorkManagerJob() = thread(name = "AppRestartManager:workmanager") {
        workManagerAdapter.cancelBlockedWork()
    }

    fun handleRestart() {
        // Nothing runs on a restart without an upgrade. Migrations start first, before the upgrade
        // flow resets settings and schedules work, but their threaded steps may overlap with what
        // follows.
        if (appVersionManager.checkAppUpgraded()) {
            scheduleMigrations()
            runUpgradeFlow()
            sbmPersistenceManager.appendAppVersionToHistory()
        }
    }
}
