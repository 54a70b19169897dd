/*
 * Lists the failure and progress states the main screen can report, each holding string resources
 * for a title, a message title and an optional subtitle.
 */
package app.mainscreen

import androidx.annotation.StringRes
import app.resources2.StringResourceIds

/**
 * titleRes falls back to scan_failed unless a constant overrides it, as DEVICE_REMOVED and
 * FIRST_SCAN_RUNNING do; a messageSubTitleRes of 0 marks no subtitle, since Android never assigns
 * 0 as a resource ID.
 */
internal enum class StatusMessageType(
    @StringRes val titleRes: Int = StringResourceIds.scan_failed,
    @StringRes val messageTitleRes: Int,
    @StringRes val messageSubTitleRes: Int = 0
) {
    MISSING_DEVICE_CONFIGURATION(
        messageTitleRes = StringResourceIds.server_error_message_title
    ),
    CLIENT_TOO_OLD(
        messageTitleRes = StringResourceIds.client_too_old_message_title,
        messageSubTitleRes = StringResourceIds.client_too_old_message_sub_title
    ),
    DEVICE_REMOVED(
        titleRes = StringResourceIds.device_not_secured,
        messageTitleRes = StringResourceIds.device_removed_message_title
    ),
    FIRST_SCAN_RUNNING(
        titleRes = StringResourceIds.scan_in_progress,
        messageTitleRes = StringResourceIds.first_scan_running_message_title,
        messageSubTitleRes = StringResourceIds.first_scan_failed_message_sub_title
    )
}
