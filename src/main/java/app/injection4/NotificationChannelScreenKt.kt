package app.injection4

import android.app.Application
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.log.LogCategory
import app.logging.info
import app.resources2.StringResourceIds
import com.obvoza.common.utils.IntentFactory
import notifications.NotificationChannelType

@Composable
fun NotificationChannelScreen(
    onStepComplete: () -> Unit,
) {
    // The factory needs the Application, taken from the context here. viewModel keeps the same
    // instance across recompositions.
    val notificationChannelViewModel: NotificationChannelViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // The activity's result code is never checked. Completion is decided by re-reading the channel
    // state once settings returns.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onChannelResult(notificationChannelViewModel, onStepComplete, result)
    }
    // The first action completes the step directly, without checking the channel state.
    NotificationSharedContent(
        StringResourceIds.hide_notifications_fragment_description,
        onStepComplete,
        { openNotificationSettings(launcher) },
        arrayOf(
            StringResourceIds.step_1 to StringResourceIds.hide_notifications_step_1,
            StringResourceIds.step_2 to StringResourceIds.hide_notifications_step_2,
        ),
    )
}

// The step is done once the user has turned the channel off.
private fun onChannelResult(notificationChannelViewModel: NotificationChannelViewModel, onStepComplete: () -> Unit, activityResult: ActivityResult) {
    // The state is read fresh because the user may have changed it in settings. The activity
    // result is only logged.
    var areNotificationsEnabled = notificationChannelViewModel.areNotificationsEnabled()
    info(LogCategory.ON_BOARDING, "Got notification channel result [enabled=$areNotificationsEnabled, activityResult=$activityResult]")
    // Only a disabled channel completes the step. If it is still enabled, the screen stays so the
    // user can try again.
    if (!areNotificationsEnabled) {
        onStepComplete()
    }
}

private fun openNotificationSettings(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    info(LogCategory.ON_BOARDING, "Notification settings clicked")
    launcher.launch(IntentFactory.channelNotificationSettingsIntent(NotificationChannelType.BACKGROUND_SERVICES))
}
