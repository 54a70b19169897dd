/*
 * Wraps collection of the view model's events in a suspend call, so the screen can run it inside a
 * lifecycle-bound coroutine. invoke stays suspended while collection runs and routes each event
 * through mainScreenEventCollector.
 */
package app.mainscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

class CollectActionsEffect(
    private val viewModel: MainScreenViewModel,
    private val onOpenQuaneBex: () -> Unit,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val activity: Activity?
) {
    suspend operator fun invoke() {
        viewModel.events.collect(
            mainScreenEventCollector(viewModel, onOpenQuaneBex, launcher, context, activity)
        )
    }
}
