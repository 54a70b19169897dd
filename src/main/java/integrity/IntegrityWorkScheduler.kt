/*
 * Schedules or cancels the periodic PlayIntegrityWorker according to the stored report interval.
 * An interval of -1 disables the report: the work is cancelled only when the interval key is in
 * changesSet, and nothing else happens.
 */
package integrity

import androidx.work.ExistingPeriodicWorkPolicy
import app.logging.logInfo
import app.log.LogCategory
import app.prefs2.AppSettings
import com.obvoza.device.integrity.PlayIntegrityWorker
import work.WorkScheduler

class IntegrityWorkScheduler(
    private val workManagerAdapter: WorkScheduler,
    private val sbmPersistenceManager: AppSettings
) {

    fun scheduleIntegrityReport(changesSet: Set<String>) {
        val longKey = AppSettings.LongSettingKey.INTEGRITY_REPORT_INTERVAL
        val interval = sbmPersistenceManager.getLong(longKey)
        val isChanged = sbmPersistenceManager.hasKeyChanged(changesSet, longKey.key)
        if (interval == -1L) {
            if (isChanged) {
                logInfo(LogCategory.APP_INTEGRITY, "Integrity report is disabled. Skipping work scheduling.")
                workManagerAdapter.cancelWork(PlayIntegrityWorker::class.java)
            }

            return
        }

        val request = workManagerAdapter
            .newPeriodicRequestBuilder(PlayIntegrityWorker::class.java, interval).build()

        // UPDATE applies a changed interval to work that is already scheduled. KEEP leaves any
        // existing schedule untouched, so repeated calls do not reset it.
        val policy = if (isChanged) {
            ExistingPeriodicWorkPolicy.UPDATE
        } else {
            ExistingPeriodicWorkPolicy.KEEP
        }
        workManagerAdapter.schedulePeriodicWork(request, policy)
    }

}
