/*
 * A callable handler that tells the view model to quit consent.
 */
package registration.ui

class QuitConsentHandler(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() {

        viewModel.quitConsent()
    }
}
