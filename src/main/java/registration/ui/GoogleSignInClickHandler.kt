/*
 * A callable handler that passes a Google sign-in click to the events receiver.
 */
package registration.ui

class GoogleSignInClickHandler(private val receiver: RegistrationEvents) : () -> Unit {
    override fun invoke() {

        receiver.onGoogleSignInClick()
    }
}
