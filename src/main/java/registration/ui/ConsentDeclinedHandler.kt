/*
 * A callable handler that opens the view model's consent-reject dialog when invoked.
 */
package registration.ui

class ConsentDeclinedHandler(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() {

        viewModel.showConsentRejectDialog()
    }
}
