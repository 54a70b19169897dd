package app.util

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import logging.Logger

/**
 * Returns the app's exit records that were killed due to exceeding memory limits.
 *
 * It looks at [ActivityManager.getHistoricalProcessExitReasons] for this app,
 * filters entries with `reason == REASON_OTHER` and a description
 * that starts with `"MemoryLimiter"` (ignoring case).
 *
 * Returns an empty list if the exit records cannot be read.
 *
 * @param count Maximum number of historical exit records to fetch
 * from the system. Defaults to `30`.
 */
fun ActivityManager.memoryLimitKills(count: Int = 30): List<ApplicationExitInfo> {
    // Any exception is logged at verbose level and turned into an empty list.
    return try {
        // A null package name means this app's own package, pid 0 means any process, and count
        // caps the records.
        getHistoricalProcessExitReasons(null, 0, count)
            .filter {
                // The "== true" comparison treats a null description as not matching.
                it.reason == ApplicationExitInfo.REASON_OTHER &&
                        it.description?.startsWith("MemoryLimiter", ignoreCase = true) == true
            }
    } catch (e: Exception) {
        Logger.verbose(
            "MEMORY_LIMIT",
            "Error while checking memory limit kills",
            e
        )
        emptyList()
    }
}

/**
 * Returns a human-readable report of recent memory-limit kills.
 *
 * This is a convenience wrapper around [memoryLimitKills] that:
 *  - Returns `null` when no record of killing from memory limit is found
 *  - If there are records, returns a textual string containing:
 *      * how many kill records were detected and
 *      * the list of those records (as default `toString()` outputs).
 *
 * @param count Maximum number of historical exit records to inspect
 * on each call. Defaults to `30`.
 */
fun ActivityManager.memoryLimitReport(count: Int = 30): String? {
    val kills = memoryLimitKills(count)

    return if (kills.isEmpty()) {
        null
    } else {
        val message = buildString {
            // For example, 3 matches with the default count reads "[3 of the last 30 exits]".
            appendLine(
                "Process was killed for exceeding the app memory limit " +
                        "[${kills.size} of the last $count exits]:"
            )
            kills.joinTo(this, separator = "\n")
        }
        message
    }
}
