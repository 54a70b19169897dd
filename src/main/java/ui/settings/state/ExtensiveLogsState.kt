/*
 * Holds a status string resource plus enabled and dialog flags, defaulting to the loading string,
 * disabled and closed.
 */
package ui.settings.state

import androidx.annotation.StringRes
import app.resources2.StringResourceIds

data class ExtensiveLogsState(
  @StringRes val statusTextRes: Int = StringResourceIds.loading,
  val isEnabled: Boolean = false,
  val shouldDialogBeOpen: Boolean = false
)
