/*
 * Builds diagnostic text about how the app has been running and why its processes ended. It uses
 * ActivityManager exit history on Android 11 and later, and battery-optimization state from
 * PowerManager. Durations are measured from when this instance was created. buildReport combines
 * the restriction flags, the memory-limit kill count and the run-duration report, while
 * logLastExitInfo writes the most recent exit to the log. Every exit-history query catches
 * exceptions and returns an empty string.
 */
package app.exitinfo

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import app.prefs2.AppSettings
import app.logging.logWarning
import app.logging.logError
import app.logging.logInfo
import app.logging.logVerbose
import app.util.memoryLimitKills
import app.util.memoryLimitReport
import app.log.LogCategory
import kotlin.time.Duration.Companion.milliseconds

class AppExitReporter(
    private val sbmPersistenceManager: AppSettings,
    private val powerManager: PowerManager,
    private val activityManager: ActivityManager
) {

    private val startTime = System.currentTimeMillis()

    /**
     * Reads the stored app setting, unlike isIgnoringBatteryOptimizations, which asks the system.
     */
    val isIgnoringBatteryOptimizer: Boolean
        get() = sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.IGNORE_BATTERY_OPTIMIZER)


    @TargetApi(Build.VERSION_CODES.R)
    fun getExitReasons(maxNum: Int): String {
        return try {

            // A null package selects the caller's own package, pid 0 means all processes, and
            // maxNum caps the count; results come newest first.
            val exit = activityManager.getHistoricalProcessExitReasons(null, 0, maxNum)

            if (exit.isNotEmpty()) {
                exit.joinToString("\n") { reason ->
                    reason.toString()
                }
            } else {
                logWarning(LogCategory.APPLICATION, "ApplicationExitInfo is empty")
                ""
            }
        } catch (error: Exception) {
            logError(LogCategory.APPLICATION, "Error while in last: ApplicationExitInfo", error)
            ""
        }
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun getRunDurationReport(maxNum: Int): String {
        return try {
            val exit = activityManager.getHistoricalProcessExitReasons(null, 0, maxNum)

            // Whole hours since construction, split into days and hours: 100 hours gives 4 days
            // and 4 hours.
            val time = (System.currentTimeMillis() - startTime) / 1000 / 60 / 60
            val days = time / 24
            val hours = time % 24

            if (exit.isNotEmpty()) {
                val filteredExit = exit.filter { it.processName == "com.obvoza.security.fox" }

                if (filteredExit.isEmpty()) {
                    "Exampleco Run duration - $days days and $hours hours\n"
                } else {
                    // first() is the newest exit of the main process, so this is the time between
                    // that exit and this run's start.
                    val durationFromLastExit = (startTime - filteredExit.first().timestamp).milliseconds

                    // Only ten exits are printed, even though up to maxNum are fetched.
                    val tenLastExits = filteredExit.take(10)

                    """
                    Run duration - $days days and $hours hours
                    Last death duration - $durationFromLastExit
                """.trimIndent() + "\n\n" + tenLastExits.joinToString("\n\n")
                }

            } else {
                logWarning(LogCategory.APPLICATION, "ApplicationExitInfo is empty")
                ""
            }
        } catch (error: Exception) {
            logError(LogCategory.APPLICATION, "Error while in last: ApplicationExitInfo", error)
            ""
        }
    }

    fun buildReport(): String {
        return StringBuilder().apply {
            append("Is app background restricted - $isBackgroundRestricted\n")
            append("Is app whitelisted - $isIgnoringBatteryOptimizations")
            // The exit-history APIs exist only from Android 11, so older devices get just the two
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val memoryLimit = activityManager.memoryLimitKills().size
                append("\nMemory limit kills (last 30 exits) - $memoryLimit")
                append("\nApp exit history:\n" + getRunDurationReport(500))
            }
        }.toString()
    }

    val isBackgroundRestricted: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activityManager.isBackgroundRestricted
        } else {
            false
        }

    val isIgnoringBatteryOptimizations: Boolean
        get() = powerManager.isIgnoringBatteryOptimizations("com.obvoza.security.fox")

    fun logLastExitInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            logInfo(LogCategory.APPLICATION, "Last exit info: " + getExitReasons(maxNum = 1))
            activityManager.memoryLimitReport()?.let { logVerbose(LogCategory.APPLICATION, it) }
        }
    }

    fun createIgnoreBatteryIntent(): Intent {
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        val uri = Uri.fromParts("package", "com.obvoza.security.fox", null)
        intent.data = uri
        return intent
    }
}
