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
import app.logging.error
import app.logging.info
import app.resources2.StringResourceIds
import com.obvoza.common.utils.IntentFactory

@Composable
fun NotificationListenerScreen(
    completeStep: () -> Unit,
) {
    val notificationListenerViewModel: NotificationListenerViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onListenerResult(notificationListenerViewModel, completeStep, result)
    }
    // The first action completes the step directly, without checking whether access was granted.
    NotificationSharedContent(
        StringResourceIds.notification_listener_fragment_description,
        completeStep,
        { openNotificationListenerSettings(notificationListenerViewModel, launcher) },
        arrayOf(
            StringResourceIds.step_1 to StringResourceIds.notification_listener_fragment_step1,
            StringResourceIds.step_2 to StringResourceIds.notification_listener_fragment_step2,
            StringResourceIds.step_3 to StringResourceIds.notification_listener_fragment_step3,
            StringResourceIds.step_4 to StringResourceIds.notification_listener_fragment_step4,
        ),
    )
}

private fun onListenerResult(notificationListenerViewModel: NotificationListenerViewModel, completeStep: () -> Unit, activityResult: ActivityResult) {
    // Access is re-read from the system rather than taken from the activity result, whose code is
    // ignored.
    var abs = notificationListenerViewModel.isNotificationAccessGranted()
    info(LogCategory.ON_BOARDING, "Got notification access result [granted=$abs]")
    // Both outcomes are tracked before completion, so a denied attempt is still recorded.
    notificationListenerViewModel.trackAccessResult(abs)
    // On denial the step stays open so the user can retry from settings.
    if (abs) {
        completeStep()
    }
}

private fun openNotificationListenerSettings(notificationListenerViewModel: NotificationListenerViewModel, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    // The request is tracked before launching, so it is counted even when the launch throws. Any
    // exception is logged and swallowed, leaving the screen in place.
    try {
        notificationListenerViewModel.trackRequested()
        launcher.launch(IntentFactory.notificationListenerSettingsIntent())
    } catch (e: Exception) {
        error(LogCategory.ON_BOARDING, "Failed to launch notification listener settings", e)
    }
}
