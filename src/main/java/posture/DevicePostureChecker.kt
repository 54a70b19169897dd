package posture

import com.bravetro.android.login.presentation.view.LoginActivity

/**
 * The device posture check: the SDP server checks the device's posture when it signs in, so after
 * the user has fixed the device the check runs again as a new sign-in from the login screen.
 */
class DevicePostureChecker {
    companion object {
        fun start(activity: LoginActivity) = activity.startAuthentication()
    }
}
