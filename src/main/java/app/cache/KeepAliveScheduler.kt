/*
 * Keeps a periodic keep-alive job registered with the work scheduler and tracks when it last ran.
 * scheduleKeepAlive builds a network-constrained periodic request from the interval stored in
 * AppSettings. recordKeepAlive saves the current time as the last timestamp and appends it to a
 * short history kept as a string set in the same settings. buildReport reads that history back and
 * renders dates and gaps as text. All state lives in AppSettings; the class holds none itself.
 */
package app.cache

import app.logging.error
import app.logging.info
import app.log.LogCategory
import app.prefs2.AppSettings
import patch.SecurityPatchComparator

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType

import com.obvoza.keep_alive.job.KeepAliveWorker

import org.apache.commons.lang3.time.DurationFormatUtils

import work.WorkScheduler

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.LinkedList

/**
 * Stamps come from utcTimeUtil.currentTime(), which buildReport later reads as epoch milliseconds.
 */
class KeepAliveScheduler(
    private val persistenceManager: AppSettings,
    private val workManagerAdapter: WorkScheduler,
    private val utcTimeUtil: SecurityPatchComparator
) {
    companion object {
        // History size above which the oldest entry is dropped before adding a new one
        private const val MAX_ENTRIES = 10
    }

    // Format the time into a human readable value
    private fun formatDuration(intervalMillis: Long): String {
        // Both flags drop zero-valued units at the start and end, so 900000 ms reads as "15
        // minutes".
        return DurationFormatUtils.formatDurationWords(
            intervalMillis,
            true,
            true
        )
    }

    /**
     * The same stored value is the work period and the figure shown in logs and the report.
     */
    private fun getKeepAliveInterval(): Long =
        persistenceManager.getLong(AppSettings.LongSettingKey.SEND_KEEP_ALIVE_INTERVAL)

    /**
     * The report has the interval on the first line, then one local-time line per history entry,
     * each after the first followed by the gap from the entry before it. On any exception, such as
     * a stored value that is not a number, the error is logged and whatever was already appended
     * is returned.
     */
    fun buildReport(): String {
        val report = StringBuilder()

        try {
            report.append(
                "Interval: ${
                    formatDuration(
                        getKeepAliveInterval()
                    )
                }\n"
            )

            val keepAliveHistory =
                persistenceManager.getStringSetOrEmpty(AppSettings.StringSettingKey.KEEP_ALIVE_HISTORY)
                    .map { it.toLong() }

            val format = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")

            keepAliveHistory.forEachIndexed { index, value ->
                report.append(
                    format.format(
                        Instant.ofEpochMilli(value)
                            .atZone(ZoneId.systemDefault())
                    )
                )

                // Entries 1000 and 61000 give a second line ending in "[1 minute]".
                if (index > 0) {
                    val prevValue = keepAliveHistory[index - 1]

                    val delta = value - prevValue

                    report.append(
                        "\t\t [${formatDuration(delta)}]"
                    )
                }

                report.append("\n")
            }
        } catch (e: Exception) {
            error(LogCategory.KEEP_ALIVE, "Error logging keep alive data", e)
        }

        return report.toString()
    }

    /**
     * changesSet holds settings keys that just changed; it only decides how an already queued job
     * is treated.
     */
    fun scheduleKeepAlive(changesSet: Set<String>) {
        val intervalChanged =
            persistenceManager.hasKeyChanged(
                changesSet,
                AppSettings.LongSettingKey.SEND_KEEP_ALIVE_INTERVAL.key
            )

        val keepAliveInterval = getKeepAliveInterval()

        info(
            LogCategory.KEEP_ALIVE,
            "Schedule job for keep alive, change: [${intervalChanged}], interval: ${
                formatDuration(
                    keepAliveInterval
                )
            }"
        )

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val keepAliveSendWork =
            workManagerAdapter.newPeriodicRequestBuilder(KeepAliveWorker::class.java,
                keepAliveInterval)
                .setConstraints(constraints)
                .build()

        // UPDATE applies a new interval to the existing job; KEEP leaves an existing job
        // untouched, so repeat calls do not restart its schedule.
        val workPolicy = if (intervalChanged)
            ExistingPeriodicWorkPolicy.UPDATE
        else
            ExistingPeriodicWorkPolicy.KEEP

        workManagerAdapter.schedulePeriodicWork(keepAliveSendWork, workPolicy)
    }

    /**
     * The previous timestamp must be read before it is overwritten, or sendDelta would always be
     * zero.
     */
    fun recordKeepAlive() {
        val systemTime = utcTimeUtil.currentTime()

        // Get the previous time
        val previousSendTime =
            persistenceManager.getLong(AppSettings.LongSettingKey.LAST_KEEP_ALIVE_TIMESTAMP)

        // Calc the diff since the previous send
        val sendDelta = systemTime - previousSendTime

        // And update the time
        persistenceManager.putLong(AppSettings.LongSettingKey.LAST_KEEP_ALIVE_TIMESTAMP,
            systemTime)

        appendKeepAliveHistory(systemTime)

        info(LogCategory.KEEP_ALIVE, "keep alive report updated, last sent: ${formatDuration(sendDelta)}")
    }

    fun cancelKeepAlive() {
        info(LogCategory.KEEP_ALIVE, "Stopping keep alive scheduler.")

        workManagerAdapter.cancelWork(KeepAliveWorker::class.java)
    }

    /**
     * Failures, such as an unparsable stored entry, are logged and leave the saved history
     * unchanged.
     */
    private fun appendKeepAliveHistory(systemTime: Long) {
        try {
            // Get the persisted record of when the keep alive was sent
            val oldRecords =
                persistenceManager.getStringSetOrEmpty(AppSettings.StringSettingKey.KEEP_ALIVE_HISTORY)
                    .map { it.toLong() }
                    .toList()

            // Saving goes through toSet(), so a timestamp equal to a stored one merges with it.
            val records = LinkedList(oldRecords)

            // Check size and drop the first if needed
            if (records.size > MAX_ENTRIES)
                // remove() takes the list head. With 11 stored entries one is dropped and the new
                // one added, back to 11; with 10 none is dropped, so the history settles at 11.
                records.remove()

            // Add the time stamp
            records.add(systemTime)

            // Save back to the prefs.
            persistenceManager.setStringSet(
                AppSettings.StringSettingKey.KEEP_ALIVE_HISTORY.key,
                records.map { it.toString() }.toSet()
            )
        } catch (e: Exception) {
            error(LogCategory.KEEP_ALIVE, "Error while updating keep alive history", e)
        }
    }
}
