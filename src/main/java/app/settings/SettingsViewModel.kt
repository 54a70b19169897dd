/*
 * Holds the settings screen's display state as one immutable SettingsScreenState inside a Compose
 * MutableState, and every change writes a fresh copy of it. The component injects the dependencies
 * in init; then the notification-listener flag is read from persistence and refreshSettings fills
 * each summary. The update methods query the notification, VPN, permission, history and
 * persistence collaborators and store either a string resource id or a formatted string in the
 * matching field. The toggle methods flip dialog and log flags, and shareLogs flips
 * shouldDisplayPrepareLogs in a finally block when log collection ends.
 */
package app.settings

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.events.SettingsStore
import app.log.AppLogger
import app.log.LogCategory
import app.logging.LogCollector
import notifications.NotificationChannelType
import app.policy.factory.HistoryReporter
import app.prefs2.AppSettings.BooleanSettingKey
import app.prefs2.AppSettings.LongSettingKey
import ae.cytalor.DeviceManagementCoordinator
import app.resources2.StringResourceIds
import ui.settings.state.SettingsScreenState
import app.theme2.getComponentFromViewModel
import com.obvoza.common.utils.OnBoardingChecker
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import device.NotificationController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
  private val uiState: MutableState<SettingsScreenState> = mutableStateOf(SettingsScreenState())
  /**
   * The getter returns the same MutableState as a read-only State, so the UI sees every write
   * without being able to assign one.
   */
  internal val uiStateFlow: State<SettingsScreenState> get() = uiState

  /**
   * These lateinit fields are filled by inject in init, and reading any of them before that throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var vpnUtils: VpnUtils
  internal lateinit var onpManager: OnpManager
  internal lateinit var notificationManager: NotificationController
  internal lateinit var persistenceManager: SettingsStore
  internal lateinit var permissionUtils: OnBoardingChecker
  internal lateinit var logsManager: LogCollector
  internal lateinit var historyManager: HistoryReporter
  internal lateinit var crossProfileUiUtils: DeviceManagementCoordinator

  internal val isInitialized = false
  /**
   * This val has no initializer and is assigned once in init, after injection, because it reads
   * from persistenceManager.
   */
  internal val isNotificationListenerEnabled:  Boolean

  init {
    // Injection must come first, since every later line in init reads injected fields.
    getComponentFromViewModel(this)
      .inject(this)
    isNotificationListenerEnabled = persistenceManager.getBoolean(BooleanSettingKey.NOTIFICATION_LISTENER_ENABLED)
    refreshSettings()
  }

  internal fun updateReportSummary() {
    val notificationEnabled = notificationManager.isChannelEnabled(NotificationChannelType.APP_REPORT)
    // With the APP_REPORT channel enabled, appReportEnabled becomes the "on" summary id; otherwise
    // it becomes the "off" id.
    uiState.value =
      uiState.value.copy(
        appReportEnabled =
          if (notificationEnabled) {
            StringResourceIds.settings_notification_summary_on
          } else {
            StringResourceIds.settings_notification_summary_off
          },
      )
  }

  private fun updateBackgroundServicesSummary() {
    val notificationEnabled = notificationManager.isChannelEnabled(NotificationChannelType.BACKGROUND_SERVICES)
    uiState.value =
      uiState.value.copy(
        backgroundServiceEnabled =
          if (notificationEnabled) {
            StringResourceIds.settings_notification_summary_on
          } else {
            StringResourceIds.settings_notification_summary_off
          },
      )
  }

  internal fun updateCertificateInstallationValue() {
    // The certificate row is flagged as needed only when the ONP manager reports a missing
    // certificate and ONP filtering is active at the same time.
    viewModelScope.launch {
      uiState.value =
        uiState.value.copy(isCertificateNeeded = onpManager.isCertificateNeeded() && vpnUtils.isOnpFiltering())
    }
  }

  internal fun updateExtensiveLogs() {
    viewModelScope.launch {
      uiState.value =
        uiState.value.copy(
          extensiveLogsState =
            uiState.value.extensiveLogsState.copy(
              statusTextRes =
                if (vpnUtils.isDebugLogsOn()) {
                  StringResourceIds.settings_notification_summary_on
                } else {
                  StringResourceIds.settings_notification_summary_off
                },
            ),
        )
    }
  }

  /**
   * The first four updates write state synchronously, while the last two launch coroutines, so
   * their writes can land after this method returns.
   */
  internal fun refreshSettings() {
    updateReportSummary()
    updateBackgroundServicesSummary()
    updateVpnNotificationSummary()
    updateSummaryReport()
    updateExtensiveLogs()
    updateCertificateInstallationValue()
  }

  internal fun updateSummaryReport() {
    // The loading text is written only when no summary text exists yet, so an earlier summary is
    // never replaced by the placeholder.
    if (uiState.value.summaryReportScheduled.isNullOrEmpty()) {
      uiState.value = uiState.value.copy(summaryReportScheduled = formatString(StringResourceIds.loading))
    }
    val isWeekLyReportEnabled = notificationManager.isChannelEnabled(NotificationChannelType.SUMMARY_REPORT)
    // The shown time is start-of-week millis plus the stored day offset plus the stored time
    // offset, formatted as a weekday name and an H:mm hour in the default locale; if the week
    // started on a Monday at 00:00 and the offsets sum to two days and nine hours in millis, the
    // text reads "Wednesday 9:00".
    uiState.value =
      uiState.value.copy(
        summaryReportScheduled =
          if (isWeekLyReportEnabled)
            formatString(
              StringResourceIds.settings_summary_report_notification_summary_on,
              SimpleDateFormat("EEEE H:mm", Locale.getDefault())
                .format(
                  Date(
                    historyManager.getStartOfWeekMillis() + (persistenceManager.getLong(LongSettingKey.SUMMARY_REPORT_DAY) + persistenceManager.getLong(LongSettingKey.SUMMARY_REPORT_TIME)),
                  ),
                ),
            )
          else formatString(StringResourceIds.settings_notification_summary_off)
      )
  }

  internal fun updateVpnNotificationSummary() {
    val isNotificationListenerPermissionGranted = permissionUtils.isNotificationListenerEnabled()
    uiState.value =
      uiState.value.copy(
        vpnGranted =
          if (isNotificationListenerPermissionGranted) {
            StringResourceIds.settings_hide_vpn_notification_summary_granted
          } else {
            StringResourceIds.settings_hide_vpn_notification_summary_not_granted
          }
      )
  }

  /**
   * Cross-profile availability is delegated entirely to the coordinator's shouldCheckServer
   * result.
   */
  internal fun isCrossProfileEnabled() = crossProfileUiUtils.shouldCheckServer()

  /**
   * Refresh the summaries of the notifications
   */
  internal fun refreshSummaries() {
    updateReportSummary()
    updateBackgroundServicesSummary()
    updateSummaryReport()
  }

  /**
   * Collect logs
   */
  internal fun collectLogs() {
    // A failure is logged here and not rethrown, so a caller such as shareLogs does not receive it
    // from this call.
    try {
      logsManager.collectLogs(true)
      AppLogger.error(LogCategory.SETTINGS, "Logs collection complete")
    } catch (th: Exception) {
      AppLogger.debugWithThrowable(
        LogCategory.SETTINGS,
        "Failed to collect logs",
        th
      )
    }
  }

  internal fun activatePersonalProfile() {
    try {
      // Any exception from the profile change is swallowed and logged without its throwable.
      crossProfileUiUtils.handleProfileChange()
    } catch (th: Exception) {
      AppLogger.debug(LogCategory.SETTINGS, "Error activating personal profile activation")
    }
  }

  fun shareLogs() {
    // Collection runs off the main thread, and the finally block flips shouldDisplayPrepareLogs
    // once per call, whether collection succeeds or fails.
    viewModelScope.launch(Dispatchers.IO) {
      try {
        withContext(Dispatchers.IO) {
          collectLogs()
        }
        AppLogger.error(LogCategory.SETTINGS, "Logs collection complete from device settings")
      } catch (th: Exception) {
        AppLogger.debugWithThrowable(
          LogCategory.SETTINGS,
          "Failed to collect logs",
          th
        )
      } finally {
        toggleSecondaryFlag()
      }
    }
  }

  fun toggleExtensiveLogs() {
    viewModelScope.launch {
      var status = 0
      var enabled = false
      withContext(Dispatchers.IO) {
        // The new state is the inverse of the current UI flag; for example, false becomes true,
        // which calls toggleDebugLogs(true, 5) and picks the "on" text.
        enabled = !uiState.value.extensiveLogsState.isEnabled
        if (enabled) {
          vpnUtils.toggleDebugLogs(true, 5)
          status = StringResourceIds.settings_notification_summary_on
        } else {
          vpnUtils.toggleDebugLogs(false, 0)
          status = StringResourceIds.settings_notification_summary_off
        }
      }
      // This write happens after withContext returns, back on the launching dispatcher, and it
      // also inverts the dialog flag.
      uiState.value =
        uiState.value.copy(
          extensiveLogsState =
            uiState.value.extensiveLogsState.copy(
              statusTextRes = status,
              isEnabled = enabled,
              shouldDialogBeOpen = !uiState.value.extensiveLogsState.shouldDialogBeOpen,
            )
        )
    }
  }

  /**
   * Only shouldDialogBeOpen changes; the status text and enabled flag are copied over unchanged.
   */
  fun refreshLogState() {
    uiState.value =
      uiState.value.copy(
        extensiveLogsState =
          uiState.value.extensiveLogsState.copy(
            statusTextRes = uiState.value.extensiveLogsState.statusTextRes,
            isEnabled = uiState.value.extensiveLogsState.isEnabled,
            shouldDialogBeOpen = !uiState.value.extensiveLogsState.shouldDialogBeOpen,
          ),
      )
  }

  /**
   * Each call inverts the flag, so two calls bring it back to its starting value.
   */
  fun toggleSubmitLogsDialog() {
    uiState.value =
      uiState.value.copy(
        showSubmitLogsDialog = !uiState.value.showSubmitLogsDialog,
      )
  }

  fun toggleSecondaryFlag() {
    uiState.value = uiState.value.copy(
      shouldDisplayPrepareLogs = !uiState.value.shouldDisplayPrepareLogs
    )
  }

  /**
   * The string is resolved through the Application context, so it works without an Activity, and
   * the vararg arguments are spread into getString.
   */
  fun formatString(resId: Int, vararg formatArgs: Any): String = getApplication<Application>().getString(resId, *formatArgs)
}
