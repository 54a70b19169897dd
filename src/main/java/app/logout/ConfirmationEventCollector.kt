/*
 * Reacts to navigation events from LogoutConfirmCodeViewModel on behalf of a
 * ConfirmationCodeFragment, handling quit and logout the same way.
 */
package app.logout

import app.di.analysis.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class ConfirmationEventCollector(private val fragment: ConfirmationCodeFragment) :
    FlowCollector<LogoutConfirmCodeViewModel.NavigationEvent> {

    override suspend fun emit(value: LogoutConfirmCodeViewModel.NavigationEvent) {
        when (value) {
            LogoutConfirmCodeViewModel.NavigationEvent.QuitNavigation,
            LogoutConfirmCodeViewModel.NavigationEvent.LogoutNavigation -> {
                Logger.logDebug(ConfirmationCodeFragment.TAG, "On event: $value")
                // dialog may be null, in which case only onFinished runs.
                fragment.dialog?.dismiss()
                fragment.onFinished()
            }
        }
    }
}
