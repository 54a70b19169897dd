/*
 * Backs the summary report settings screen by loading the stored report day, report time and
 * notification channel status into Compose state, and by writing the user's choices back. Day and
 * time are stored as millisecond offsets: the day index times one day, and hours plus minutes
 * since midnight. This class converts them to and from labels. The injected collaborators must be
 * set before any load, so the init block injects them before calling loadSettings. Each change is
 * stored first and is then followed by a policy change request with an empty set.
 */
package app.settings

import com.obvoza.security.fox.R
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import app.log.LogCategory
import app.logging.log
import app.policy.factory.HistoryReporter
import app.prefs2.AppSettings
import app.resources2.StringResourceIds
import app.restart.ComponentsManager
import app.theme2.getComponentFromViewModel
import com.obvoza.policy.PolicyDownloadEvent
import device.NotificationController
import notifications.NotificationChannelType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReportSettingsViewModel(
    application: Application
) : AndroidViewModel(application) {

    lateinit var notificationManager: NotificationController
    lateinit var settingsStore: HistoryReporter
    lateinit var persistenceManager: AppSettings
    lateinit var appManager: ComponentsManager

    fun loadSettings() {
        loadSelectedTime()
        loadSelectedDay()
        loadNotificationSummary()
    }

    val dayLabels = application.resources.getStringArray(R.array.settings_summary_report_day_of_notifications_entries)
    val timeFormat = SimpleDateFormat("H:mm", Locale.getDefault())

    /**
     * These defaults show until loadSettings replaces them; index 4 needs dayLabels to hold at
     * least five entries.
     */
    val selectedDay = mutableStateOf(dayLabels[4])
    val selectedTime = mutableStateOf("20:00")
    val notificationSummary = mutableStateOf(StringResourceIds.loading)

    /**
     * Runs after the property initializers above, so dayLabels and timeFormat already exist;
     * injection must come before loadSettings or the lateinit fields are unset.
     */
    init {
        getComponentFromViewModel().inject(this)
        loadSettings()
    }

    fun loadSelectedDay() {
        selectedDay.value = dayLabels[
            millisToDayIndex(
                persistenceManager.getLong(AppSettings.LongSettingKey.SUMMARY_REPORT_DAY)
            )
        ]
    }

    fun loadSelectedTime() {
        selectedTime.value =
            formatTime(persistenceManager.getLong(AppSettings.LongSettingKey.SUMMARY_REPORT_TIME))
    }

    /**
     * Counts whole days in the offset, truncated: 172800000 ms gives index 2.
     */
    fun millisToDayIndex(milliseconds: Long): Int {
        return (milliseconds / 1000 / 60 / 60 / 24).toInt()
    }

    fun loadNotificationSummary() {
        val isOn = notificationManager.isChannelEnabled(NotificationChannelType.SUMMARY_REPORT)
        notificationSummary.value = if (isOn) {
            StringResourceIds.settings_notification_summary_on
        } else {
            StringResourceIds.settings_notification_summary_off
        }
        log(LogCategory.SETTINGS, "Updating background service notification summary [enabled=$isOn]")
    }

    fun onDaySelected(day: String, dayIndex: Int) {
        log(LogCategory.SETTINGS, "Updating selected day to $day")
        selectedDay.value = day
        persistenceManager.putLong(
            AppSettings.LongSettingKey.SUMMARY_REPORT_DAY,
            dayIndexToMillis(dayIndex)
        )
        // Runs after the new value is stored, with no extra items in the set.
        appManager.applyPolicyChange(PolicyDownloadEvent.MANUAL_SETTING_CHANGE, setOf())
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        log(LogCategory.SETTINGS, "Updating selected time to $hour:$minute")
        selectedTime.value = formatHourMinute(hour, minute)
        persistenceManager.putLong(
            AppSettings.LongSettingKey.SUMMARY_REPORT_TIME,
            timeToMillis(hour, minute)
        )
        appManager.applyPolicyChange(PolicyDownloadEvent.MANUAL_SETTING_CHANGE, setOf())
    }

    fun dayIndexToMillis(dayIndex: Int): Long {
        return dayIndex * 86400000L
    }

    /**
     * Treats the offset as an epoch instant and renders it with the shared H:mm pattern.
     */
    fun formatTime(milliseconds: Long): String {
        val date = Date(milliseconds)
        return timeFormat.format(date)
    }

    fun formatHourMinute(hour: Int, minute: Int): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        return timeFormat.format(calendar.time)
    }

    /**
     * Offset since midnight: 20:30 gives 72000000 + 1800000 = 73800000 ms.
     */
    fun timeToMillis(hour: Int, minute: Int): Long {
        return (hour * 3600000L) + (minute * 60000L)
    }

}
