/*
 * Keeps one instance of each composable lambda that the registration UI passes as a slot, so
 * callers get the same object on every recomposition instead of a new lambda. Most entries draw a
 * fixed icon or a localized string, and the icons carry no content description. The last entry,
 * stateLambda, holds its own RegistrationUiState, advances it on a timer and renders
 * RegistrationContent with callbacks that do nothing or only show toasts.
 */
package registration.ui

import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Apps
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import com.obvoza.registration.Gateway
import kotlin.time.Duration.Companion.milliseconds
import registration.DialogState
import registration.RegistrationStep
import registration.RegistrationUiState
import registration.RegistrationView

internal object ComposableSingletons {

    /**
     * An empty slot lambda for places that need content but should render nothing.
     */
    val emptyContentLambda: @Composable () -> Unit = {}

    val lockIconLambda: @Composable () -> Unit = { Icon(Icons.Outlined.Lock, contentDescription = null) }

    val appIconLambda: @Composable () -> Unit = { Icon(Icons.Outlined.Apps, contentDescription = null) }

    val microsoftIconLambda: @Composable () -> Unit = { Icon(painterResource(DeviceIcons.microsoft), contentDescription = null) }

    val googleIconLambda: @Composable () -> Unit = { Icon(painterResource(DeviceIcons.google), contentDescription = null) }

    /**
     * The RowScope receiver lets this be passed where row content is expected, such as a button
     * body; the sign-in, activation help and OK text below work the same way.
     */
    val privacyTextLambda: @Composable RowScope.() -> Unit = { Text(stringResource(StringResourceIds.we_protect_your_privacy)) }

    val qrIconLambda: @Composable () -> Unit = { Icon(Icons.Outlined.QrCode, contentDescription = null) }

    val keyHintLambda: @Composable () -> Unit = { Text(stringResource(StringResourceIds.registration_key_hint)) }

    val serverAddressLambda: @Composable () -> Unit = { Text(stringResource(StringResourceIds.server_address_hint)) }

    val signInButtonLambda: @Composable RowScope.() -> Unit = { Text(stringResource(StringResourceIds.sign_in_button)) }

    val activationHelpLambda: @Composable RowScope.() -> Unit = { Text(stringResource(StringResourceIds.activation_help)) }

    val okButtonLambda: @Composable RowScope.() -> Unit = { Text(stringResource(StringResourceIds.ok)) }

    val gallaRixTextLambda: @Composable () -> Unit = { Text(stringResource(StringResourceIds.sand_blast_mobile_text)) }

    val helpMeLambda: @Composable () -> Unit = { Text(stringResource(StringResourceIds.help_me)) }

    /**
     * The state sits in remember so the scripted updates survive recomposition; every assignment
     * builds a fresh RegistrationUiState, so any field not passed takes its constructor default.
     */
    val stateLambda: @Composable () -> Unit = {
        val state = remember { mutableStateOf(RegistrationUiState()) }

        // Walks the screen through loading, policy download and finally an error dialog.
        LaunchedEffect(null) {
            // The constant key starts this coroutine once, when the composable enters composition,
            // and cancels it if the composable leaves, so the sequence does not restart on
            // recomposition.
            state.value = RegistrationUiState(
                view = RegistrationView.Loading(RegistrationStep.LOADING)
            )
            // With two 1500 ms waits, the policy step appears at 1500 ms and the error dialog at
            // about 3000 ms.
            kotlinx.coroutines.delay(1500.milliseconds)

            state.value = RegistrationUiState(
                view = RegistrationView.Loading(RegistrationStep.DOWNLOADING_POLICY)
            )
            kotlinx.coroutines.delay(1500.milliseconds)

            // Only dialog is set here, so view goes back to whatever default RegistrationUiState
            // provides.
            state.value = RegistrationUiState(
                dialog = DialogState.ErrorInfo(
                    title = "Error Title",
                    message = "Error Message",
                )
            )
        }

        val context = LocalContext.current
        val showMessage = remember(context) {
            { message: String ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }

        val actions = object : RegistrationEvents {
            // Callbacks with no visible effect are left empty; the three sign-in paths only raise
            // a short toast through showMessage.
            override fun onHideError() {}
            override fun onGoogleSignInClick() = showMessage("Google sign in")
            override fun onQrScanClick() = showMessage("Scanning QR")
            override fun onGatewayReady(gateway: Gateway) {}
            override fun onRetry() {}
            override fun onMicrosoftSignInClick() = showMessage("Microsoft sign in")
            override fun onRegisterByWorkProfileConfirm() {}
            override fun onWorkProfileDialogDismissed() {}
            override fun onOpenPrivacyPolicyRequest() {}
            // The toast text joins the gateway's toString with the raw key, so a key of "abc" ends
            // the message with "key=abc]".
            override fun onGatewayKey(gw: Gateway, key: String) =
                showMessage("Code sign in [gw=" + gw + ", key=" + key + "]")
        }

        RegistrationContent(
            state = state.value,
            input = "",
            callbacks = actions,
            onInputChange = {},
        )
    }
}
