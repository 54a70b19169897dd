package app.scan.ui

import app.mainscreen.StatusMessageType
import app.res.ColorIds
import app.resources2.DeviceIcons
import org.junit.Assert.assertEquals
import org.junit.Test

class StatusStateTest {

    @Test
    fun onlyClientTooOldAndDeviceRemovedGetTheSevereVisuals() {
        for (type in StatusMessageType.entries) {
            val error = StatusState.ErrorMode(type)
            val severe = type == StatusMessageType.CLIENT_TOO_OLD || type == StatusMessageType.DEVICE_REMOVED
            assertEquals(type.name, severe, error.isSevere)
            assertEquals(type.name, if (severe) DeviceIcons.scan_error else DeviceIcons.scan_warning, error.iconRes)
            assertEquals(type.name, if (severe) ColorIds.threat_title_color else ColorIds.risk_title_color, error.titleColor)
        }
    }
}
