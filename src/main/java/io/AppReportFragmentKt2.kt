/*
 * Holds composable lambdas for previewing the app report screen: one renders the uninstall button
 * label, and the other drives Content with a state that changes over time. The second keeps an
 * AppReportState in remembered Compose state and shows it while loading. A launched coroutine then
 * replaces that state with a filled AppDetails built from hard-coded sample capabilities,
 * behaviors and permissions. The state write triggers a recomposition of Content with the new
 * data.
 */
package io

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import com.obvoza.appreport.descriptions.AppReportDescriptions
import com.obvoza.appreport.model.MarketStatus
import com.obvoza.appreport.model.PermissionStatus
import com.gallarix.core.policy.enums.RiskLevel
import kotlinx.coroutines.delay
import app.resources2.StringResourceIds

/**
 * The two properties are created once, when the object initializes, and can be passed wherever a
 * composable lambda of the matching shape is expected.
 */
object AppReportFragmentKt2 {

    /**
     * Runs with RowScope as receiver so it fits a Row content slot, and it shows only the
     * localized uninstall string.
     */
    val uninstallButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(StringResourceIds.uninstall))
    }

    // Starts in the loading state and fills in sample report data after a short delay.
    val approvalDescriptionLambda: @Composable () -> Unit = {
        var state by remember { mutableStateOf(AppReportState()) }
        val description = stringResource(StringResourceIds.full_app_report_user_approval_description)
        LaunchedEffect(null) {
            // The null key never changes, so this effect starts once when the lambda enters
            // composition and is not restarted on recomposition. Leaving composition cancels it
            // during the 3000 ms delay, before the state is replaced. The description string is
            // read in composition above because stringResource cannot be called from this
            // coroutine.
            delay(3000L)
            // copy keeps raw unchanged and sets loading to false together with the details, so
            // Content sees both changes in one state write. The three description entries are the
            // localized text, followed by 40 and then 20 words of placeholder text joined with
            // spaces. The permission map built by mapOf iterates in the order listed.
            state = state.copy(
                loading = false,
                appDetails = AppReportState.AppDetails(
                    null,
                    "Gmail",
                    "Google",
                    true,
                    RiskLevel.MD,
                    listOf(
                        description,
                        LoremIpsum(40).values.joinToString(" ") { it },
                        LoremIpsum(20).values.joinToString(" ") { it }
                    ),
                    AppReportState.PlayStoreSummary(MarketStatus.FOUND, 2.9f, "25,000+", "Just a description", "https://ynet.co.il"),
                    listOf(
                        AppReportDescriptions.Capability(
                            "Enable App Sharing",
                            "This app might share information with other apps, potentially leaking sensitive information.",
                            RiskLevel.LW,
                            AppReportDescriptions.Icon.SHARE
                        ),
                        AppReportDescriptions.Capability(
                            "Uses Bluetooth",
                            "This app has access to the device Bluetooth services. It might allow access to the connected Bluetooth devices without user's knowledge.",
                            RiskLevel.MD,
                            AppReportDescriptions.Icon.BLUETOOTH
                        ),
                        AppReportDescriptions.Capability(
                            "Keyboard",
                            "This app implements keyboard extension it can be used to access keystrokes. Un-authorized access to keyboard might be used to collect sensitive information.",
                            RiskLevel.HI,
                            AppReportDescriptions.Icon.KEYBOARD
                        )
                    ),
                    listOf(
                        AppReportDescriptions.Behavior(
                            "Icon Hidden",
                            "This application hides it's icon by using an illegitimate permission and for an unknown purpose.",
                            RiskLevel.HI
                        ),
                        AppReportDescriptions.Behavior(
                            "App Repackaged",
                            "This application is available in GP but is signed with a different certificate from the application in GP.",
                            RiskLevel.MD
                        ),
                        AppReportDescriptions.Behavior(
                            "Phone Call",
                            "The application can initiate phone calls.",
                            RiskLevel.LW
                        )
                    ),
                    mapOf(
                        AppReportDescriptions.Permission(
                            "READ_SMS",
                            "Allows application to read SMS messages stored on your phone or SIM card. Malicious applications may read your confidential messages.",
                            RiskLevel.MD
                        ) to PermissionStatus.GRANTED,
                        AppReportDescriptions.Permission(
                            "INSTALL_PACKAGES",
                            "Allows an application to install new or updated Android packages. Malicious applications can use this to add new applications with arbitrarily powerful permissions.",
                            RiskLevel.HI
                        ) to PermissionStatus.NOT_GRANTED,
                        AppReportDescriptions.Permission(
                            "INTERNET",
                            "Allows an application to create network sockets.",
                            RiskLevel.LW
                        ) to PermissionStatus.ALWAYS_GRANTED
                    )
                )
            )
        }
        Content(state, {}, {})
    }
}
