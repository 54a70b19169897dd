/*
 * A callable handler that dismisses the consent dialog through the view model.
 */
package registration.ui

class BackToConsentHandler(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() {

        viewModel.dismissConsentDialog()
    }
}
