/*
 * A callable handler that starts registration on the view model after consent.
 */
package registration.ui

class ConsentAcceptedHandler(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() {

        viewModel.startRegistrationAfterConsent()
    }
}
