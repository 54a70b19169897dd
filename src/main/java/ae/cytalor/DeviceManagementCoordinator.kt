package ae.cytalor

import android.os.Build
import app.scan.RegistrationController

class DeviceManagementCoordinator(
    private val appProfileManager: DeviceManagementInfo,
    private val serverManager: RegistrationController,
    private val crossProfileAppsUtils: CrossProfileAppsUtils,
) {
    /**
     * Whether this is a work profile on Android 9 or later with another profile of the app to switch to.
     * Always false from SDK 37 on.
     */
    fun shouldCheckServer(): Boolean {
        // Checked first so that no profile queries run from SDK 37 on.
        if (CrossProfileAppsUtils.isAtLeastAndroid37) {
            return false
        }
        // The conditions short-circuit, so profile lookups run only on Android 9 or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && appProfileManager.isWorkProfile() && crossProfileAppsUtils.canSwitchProfile()
    }

    fun isInMultipleProfiles(): Boolean = crossProfileAppsUtils.canSwitchProfile()

    fun isWorkProfile(): Boolean = appProfileManager.isWorkProfile()

    fun switchProfile(): Boolean = crossProfileAppsUtils.switchProfile()

    /**
     * Starts the server before switching. switchProfile's result is ignored, so the server stays
     * started even if the switch fails.
     */
    fun handleProfileChange() {
        serverManager.startServer()
        switchProfile()
    }
}
