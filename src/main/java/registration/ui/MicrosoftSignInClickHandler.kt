/*
 * A callable handler that passes a Microsoft sign-in click to the events receiver.
 */
package registration.ui

class MicrosoftSignInClickHandler(private val receiver: RegistrationEvents) : () -> Unit {
    override fun invoke() {

        receiver.onMicrosoftSignInClick()
    }
}
