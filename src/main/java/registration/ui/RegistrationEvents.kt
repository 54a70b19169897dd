package registration.ui

import com.obvoza.registration.Gateway

/**
 * Callbacks raised by the registration UI.
 */
interface RegistrationEvents {
    /**
     * These are declarations only; each implementer decides what every event changes.
     */
    fun onConsentAccepted()
    fun onConsentDeclined()
    fun onRetry()
    fun onQuit()
    fun onGatewayReady(gateway: Gateway)
    fun onDismiss()
    fun onReviewTerms()
    fun onShowError()
    fun onHideError()
    fun onGatewayKey(gw: Gateway, key: String)
}
