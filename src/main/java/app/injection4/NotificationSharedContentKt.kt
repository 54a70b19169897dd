package app.injection4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResourceIds

// Sample content with no-op actions, showing the notification listener steps.
internal val notificationContentLambda: @Composable () -> Unit = {
    NotificationSharedContent(
        StringResourceIds.notification_listener_fragment_description,
        ::onFirstAction,
        ::onSecondAction,
        arrayOf(
            StringResourceIds.step_1 to StringResourceIds.notification_listener_fragment_step1,
            StringResourceIds.step_2 to StringResourceIds.notification_listener_fragment_step2,
            StringResourceIds.step_3 to StringResourceIds.notification_listener_fragment_step3,
            StringResourceIds.step_4 to StringResourceIds.notification_listener_fragment_step4,
        ),
    )
}

/**
 * Both actions do nothing, so this sample's buttons have no effect when pressed.
 */
private fun onFirstAction() = Unit

private fun onSecondAction() = Unit

/**
 * The RowScope receiver matches the content slot of Material buttons, so these labels can be
 * passed straight in as button content.
 */
internal val enableButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.enable))
}

internal val skipButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(StringResourceIds.skip))
}
