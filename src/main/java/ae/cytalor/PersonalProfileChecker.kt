/*
 * Reports, as a device property, whether the app is missing from the personal profile. It also
 * keeps a periodic cross-profile WorkManager job in step with settings. The constructor picks one
 * strategy for the object's lifetime: a settings-backed scheduler on a work profile, otherwise a
 * no-op one whose isEnabled is false. applyChanges and checkPersonalProfile both go through that
 * strategy, so on a non-work profile nothing is scheduled and the reported value is always false.
 */
package ae.cytalor

import android.os.Build
import androidx.work.ExistingPeriodicWorkPolicy
import app.log.LogCategory
import app.logging.error
import app.logging.info
import app.prefs2.AppSettings
import app.scheduling.DevicePropertiesScheduler
import com.obvoza.device.enterprise.work.AeCrossProfileWorker
import com.gallarix.core.device.properties.model.DeviceProperty
import work.WorkScheduler

class PersonalProfileChecker(
    sbmPersistenceManager: AppSettings,
    workManagerAdapter: WorkScheduler,
    appProfileManager: DeviceManagementInfo,
    private val crossProfileAppsUtils: CrossProfileAppsUtils,
    private val deviceInfoManager: DevicePropertiesScheduler
) {

    companion object {
        private const val NOT_INSTALLED_KEY = "AeNotInstalledInPersonalProfile"

        /**
         * True for the exact not-installed key or any string with the personal-profile prefix; for
         * example "ANDROID_ENT_PERSONAL_PROFILE_NOT_ACTIVE" matches here and also in
         * isPersonalProfileNotActive.
         */
        fun isPersonalProfileTag(tfString: String): Boolean =
            NOT_INSTALLED_KEY == tfString
                    || tfString.startsWith("ANDROID_ENT_PERSONAL_PROFILE_")

        fun isPersonalProfileNotActive(tfString: String): Boolean =
            "ANDROID_ENT_PERSONAL_PROFILE_NOT_ACTIVE" == tfString
    }

    /**
     * Default strategy that reports disabled and ignores cancel and reschedule;
     * CrossProfileScheduler overrides all three.
     */
    private open inner class NoopProfileScheduler {
        open fun isEnabled(): Boolean {
            return false
        }

        open fun cancel() {}

        open fun reschedule(changesSet: Set<String>) {}
    }

    private var scheduler: NoopProfileScheduler

    /**
     * Chosen once from the profile type; nothing else assigns scheduler afterwards.
     */
    init {
        scheduler =
            if (appProfileManager.isWorkProfile()) {
                CrossProfileScheduler(
                    persistenceManager = sbmPersistenceManager,
                    workManagerAdapter = workManagerAdapter
                )
            } else {
                NoopProfileScheduler()
            }
    }

    fun isLightModeEnabled() = scheduler.isEnabled()

    fun applyChanges(changesSet: Set<String>) {
        scheduler.reschedule(changesSet)
    }

    /**
     * With light mode on, exactly one profile counts as not installed in the personal profile, so
     * a count of 2 gives false. With it off, the periodic job is cancelled and false is reported.
     * Either way the value is sent under the not-installed key.
     */
    fun checkPersonalProfile() {
        val notInstalled =
            if (isLightModeEnabled()) {
                val profileCount = crossProfileAppsUtils.getProfileCount()
                info(LogCategory.AE, "on personal profile check, profiles: $profileCount")
                profileCount == 1
            } else {
                error(LogCategory.AE, "Light mode is turned off, canceling schedule")
                scheduler.cancel()
                false
            }

        deviceInfoManager.scheduleOneTime(
            "onPersonalProfileCheck",
            DeviceProperty(NOT_INSTALLED_KEY, notInstalled, null)
        )
    }

    private inner class CrossProfileScheduler(
        private val persistenceManager: AppSettings,
        private val workManagerAdapter: WorkScheduler
    ) : NoopProfileScheduler() {

        override fun isEnabled(): Boolean {
            return persistenceManager.getBoolean(AppSettings.BooleanSettingKey.AE_CHECK_PERSONAL_PROFILE_INSTANCE)
        }

        override fun cancel() {
            info(LogCategory.AE, "Canceling AE_CROSS_PROFILE_JOB")
            workManagerAdapter.cancelWork(AeCrossProfileWorker::class.java)
        }

        override fun reschedule(changesSet: Set<String>) {
            // Scheduling needs API 28 (P) or later and the enabled setting; otherwise it returns
            // without touching existing work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isEnabled()) {
                scheduleJob(changesSet)
            }
        }

        fun scheduleJob(changesSet: Set<String>) {
            val intervalKey = AppSettings.LongSettingKey.AE_CHECK_PERSONAL_PROFILE_INTERVAL
            val interval = persistenceManager.getLong(intervalKey)
            // True when the interval key is among the keys passed to applyChanges.
            val cronChange: Boolean = persistenceManager.hasKeyChanged(changesSet, intervalKey.key)

            info(LogCategory.AE, "scheduling AE_CROSS_PROFILE_JOB with interval: $interval")

            val workRequest =
                workManagerAdapter.newPeriodicRequestBuilder(AeCrossProfileWorker::class.java, interval)
                    .build()
            // WorkManager's UPDATE policy replaces the existing periodic work's definition, and it
            // is used only when the interval changed, so a new interval takes effect; any other
            // change uses KEEP, which leaves existing work as it is.
            workManagerAdapter.schedulePeriodicWork(
                workRequest,
                    if (cronChange) {
                        ExistingPeriodicWorkPolicy.UPDATE
                    } else {
                        ExistingPeriodicWorkPolicy.KEEP
                    }
            )

        }
    }

}
