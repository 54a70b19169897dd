/*
 * Declares ten Unit-returning callbacks for an implementer to supply; only two of them take
 * arguments.
 */
package registration.ui

import com.obvoza.registration.Gateway

/**
 * Callbacks raised by the registration UI.
 */
interface RegistrationEvents {
    fun onGoogleSignInClick()
    fun onMicrosoftSignInClick()
    fun onQrScanClick()
    fun onOpenPrivacyPolicyRequest()
    fun onRetry()
    fun onGatewayReady(gateway: Gateway)
    fun onRegisterByWorkProfileConfirm()
    fun onWorkProfileDialogDismissed()
    fun onHideError()
    /**
     * The only callback that takes a String, passed together with a Gateway.
     */
    fun onGatewayKey(gw: Gateway, key: String)
}
