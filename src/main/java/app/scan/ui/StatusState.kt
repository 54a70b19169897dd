/*
 * Lists the states the scan status view can be in: idle, initializing, in progress with a circle
 * progress value, error, and a fully specified status. ErrorMode derives its circle background,
 * icon and title color from one severity check, so all three always agree. StatusMode instead
 * carries its resource ids directly.
 */
package app.scan.ui

import app.mainscreen.StatusMessageType
import app.res.ColorIds
import app.resources2.DeviceIcons

sealed class StatusState {
    data object IdleMode : StatusState()
    data object InitializingMode : StatusState()
    data class InProgressMode(val circleProgressState: CircleProgressState) : StatusState()
    internal data class ErrorMode(val errorType: StatusMessageType) : StatusState() {
        /**
         * Only CLIENT_TOO_OLD and DEVICE_REMOVED count as severe and get the red and error
         * resources. Every other type gets the yellow and warning ones.
         */
        val isSevere: Boolean
            get() = errorType == StatusMessageType.CLIENT_TOO_OLD || errorType == StatusMessageType.DEVICE_REMOVED

        val circleBackgroundRes: Int
            get() =
                if (isSevere) {
                    DeviceIcons.circle_background_with_red_edge
                } else {
                    DeviceIcons.circle_background_with_yellow_edge
                }

        val iconRes: Int
            get() =
                if (isSevere) {
                    DeviceIcons.scan_error
                } else {
                    DeviceIcons.scan_warning
                }

        val titleColor: Int
            get() =
                if (isSevere) {
                    ColorIds.threat_title_color
                } else {
                    ColorIds.risk_title_color
                }
    }

    /**
     * The icon and threat texts are optional. Content defaults to platform white, and touch is
     * enabled unless turned off.
     */
    data class StatusMode(
        val circleRes: Int,
        val rippleColor: Int,
        val iconRes: Int? = null,
        val threatCount: String? = null,
        val threatText: String? = null,
        val contentColor: Int = android.R.color.white,
        val touchEnabled: Boolean = true,
    ) : StatusState()
}
