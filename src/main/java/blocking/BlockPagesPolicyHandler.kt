/*
 * Starts the block page download task by its scheduler tag, but only when inspection is enabled. A
 * legacy upgrade first zeroes the stored last-modified value; a policy change does not.
 */
package blocking

import com.obvoza.vpn.OnpManager
import dailytask.DailyTasksScheduler
import app.prefs2.AppSettings
import app.log.AppLogger
import app.log.LogCategory

class BlockPagesPolicyHandler(
        private val dailyTasksScheduler: DailyTasksScheduler,
        private val sbmPersistenceManager: AppSettings,
        private val onpManager: OnpManager
) {

    fun onLegacyUpgrade() {
        if (onpManager.isNetworkInspectionEnabled()) {
            resetLastModified()
            // Must equal BlockPageDownloadTask.getTag(), or no task runs.
            dailyTasksScheduler.runTask("BLOCK_PAGES_S3")
        }
    }

    fun onPolicyChange() {
        if (onpManager.isNetworkInspectionEnabled()) {
            AppLogger.debug(LogCategory.TF_DESCRIPTIONS, "on policy change - block pages")
            dailyTasksScheduler.runTask("BLOCK_PAGES_S3")
        }
    }

    /**
     * Writes 0 to BLOCK_PAGES_LAST_MODIFIED; onLegacyUpgrade calls it before runTask, so the value
     * is cleared before the task is started.
     */
    fun resetLastModified() {
        AppLogger.debug(LogCategory.TF_DESCRIPTIONS, "resetting Block pages")
        sbmPersistenceManager.putLong(AppSettings.LongSettingKey.BLOCK_PAGES_LAST_MODIFIED, 0L)
    }
}
