/*
 * A callable handler that passes a privacy policy request to the events receiver.
 */
package registration.ui

class PrivacyPolicyClickHandler(private val receiver: RegistrationEvents) : () -> Unit {
    override fun invoke() {

        receiver.onOpenPrivacyPolicyRequest()
    }
}
