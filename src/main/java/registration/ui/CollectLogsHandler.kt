/*
 * A callable handler that asks the view model to collect logs.
 */
package registration.ui

class CollectLogsHandler(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() {

        viewModel.collectLogs()
    }
}
