/*
 * Immutable settings-screen state whose three status fields are string resource ids, all
 * defaulting to the loading string, with the nested logs state and all flags defaulting to off.
 */
package ui.settings.state

import androidx.annotation.StringRes
import app.resources2.StringResourceIds

data class SettingsScreenState(
  @StringRes val appReportEnabled: Int = StringResourceIds.loading,
  @StringRes val backgroundServiceEnabled: Int = StringResourceIds.loading,
  @StringRes val vpnGranted: Int = StringResourceIds.loading,
  val summaryReportScheduled: String = "",
  val showSubmitLogsDialog: Boolean = false,
  val isCertificateNeeded: Boolean = false,
  val extensiveLogsState: ExtensiveLogsState = ExtensiveLogsState(),
  val shouldDisplayPrepareLogs: Boolean = false
)
