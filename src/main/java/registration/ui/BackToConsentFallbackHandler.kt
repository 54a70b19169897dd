/*
 * A no-argument callback that dismisses the view model's consent dialog.
 */
package registration.ui

class BackToConsentFallbackHandler(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() {

        viewModel.dismissConsentDialog()
    }
}
