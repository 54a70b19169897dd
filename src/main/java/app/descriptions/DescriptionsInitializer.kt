/*
 * Starts description downloads in two ways. The first download runs the task right away. A locale
 * change zeroes the stored last-modified time and schedules the "DESCRIPTIONS" task.
 */
package app.descriptions

import app.log.LogCategory
import app.logging.logInfo
import app.prefs2.AppSettings
import app.prefs2.AppSettings.LongSettingKey.DESCRIPTION_LAST_MODIFIED
import dailytask.DailyTasksScheduler

class DescriptionsInitializer(
    private val dailyTasksScheduler: DailyTasksScheduler,
    private val sbmPersistenceManager: AppSettings,
    private val descriptionsDownloadTask: DescriptionsDownloadTask
) {

    suspend fun downloadFirstDescriptions() {
        logInfo(LogCategory.TF_DESCRIPTIONS, "Downloading first descriptions")

        // The Boolean result is discarded, and any failure is only logged by the task.
        descriptionsDownloadTask.runSuspend()
    }

    fun onLocaleChanged() {
        logInfo(LogCategory.TF_DESCRIPTIONS, "Locale changed, scheduling descriptions download")
        // Zeroing the time first means the scheduled download is not compared against the previous
        // locale's file timestamp.
        resetLastModified()
        dailyTasksScheduler.schedule("DESCRIPTIONS")
    }

    fun resetLastModified() {
        logInfo(LogCategory.TF_DESCRIPTIONS, "resetting description")
        sbmPersistenceManager.putLong(DESCRIPTION_LAST_MODIFIED, 0)
    }
}
