package app.torbetix

import android.content.Intent
import android.util.Patterns
import android.webkit.URLUtil
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.composables.HarmonyButton
import app.log.LogCategory
import app.logging.log
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import com.velrino.shared.ui.barcode.BarcodeCaptureActivity
import com.obvoza.common.utils.analytics.SBMAnalyticsItem

@Composable
fun TorbeTixInputDialog(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    onReportAnalytics: (SBMAnalyticsItem) -> Unit
) {
    // Kept with remember, so it survives recomposition; every edit, and every scan that returns a
    // value, overwrites it.
    var text by remember { mutableStateOf("") }
    val context = LocalContext.current

    // The result callback reads the scanned string from the returned intent; a cancelled scan, or
    // one without that extra, gives null and is ignored below.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        val url = activityResult.data?.getStringExtra("BARCODE_DATA")
        log(LogCategory.LINK_SCANNING, "Got result from camera [activityResult=$activityResult, url=$url]")
        // Only a non-empty scan replaces the text, so backing out of the camera keeps whatever was
        // already typed.
        if (!url.isNullOrEmpty())
            text = url
    }

    // The scan action starts the camera activity and then reports the tap; the typed text stays in
    // this function, and Content only receives it and reports changes back.
    Content(
        text = text,
        onTextChanged = { text = it },
        onDismiss = onDismiss,
        onScan = {
            launcher.launch(Intent(context, BarcodeCaptureActivity::class.java))
            onReportAnalytics(SBMAnalyticsItem.ScanQrTappedItem())
        },
        onConfirm = onConfirm,
    )
}

// The dialog's content under the name and parameters its sample (TorbeTixInputDialogComposables) calls.
@Composable
internal fun recomposeContent(
    inputData: String,
    onInputChanged: (String) -> Unit,
    onHide: () -> Unit,
    onScan: () -> Unit,
    onScanUrl: (String) -> Unit,
) = Content(inputData, onInputChanged, onHide, onScan, onScanUrl)

/**
 * Stateless: it renders the text it is given and returns edits through onTextChanged.
 */
@Composable
private fun Content(
    text: String,
    onTextChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    onScan: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            HarmonyButton(
                onClick = {
                    onDismiss()
                    onConfirm.invoke(text.withScheme())
                },
                enabled = text.isValidUrl(),
                content = { Text(stringResource(StringResourceIds.link_scanning_scan)) },
            )
        },
        dismissButton = {
            HarmonyButton(
                onClick = onDismiss,
                content = { Text(stringResource(StringResourceIds.cancel)) },
            )
        },
        title = { Text(stringResource(StringResourceIds.link_scanning_input_title)) },
        text = {
            Column(
                modifier = Modifier.animateContentSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                QrButton(onScan)
                InputTextField(
                    text = text,
                    onTextChanged = onTextChanged,
                )
            }
        },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

@Composable
private fun InputTextField(
    text: String,
    onTextChanged: (String) -> Unit,
) {
    // Empty text is neither valid nor an error, so a fresh dialog shows no error message, but its
    // confirm button is still disabled.
    val isError = text.isInvalidUrl()
    val errorMessageContent: @Composable () -> Unit =
        { Text(stringResource(StringResourceIds.link_scanning_invalid_url)) }
    // Height is capped at 200dp so long input does not keep growing the dialog; the Uri keyboard
    // type asks for a keyboard suited to typing links.
    TextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = Modifier.heightIn(max = 200.dp),
        label = { Text(stringResource(StringResourceIds.link_scanning_input_label)) },
        supportingText = if (isError) errorMessageContent else null,
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
    )
}

/**
 * The whole box is the tap target; the focus frame image is drawn over the static QR icon.
 */
@Composable
private fun QrButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier.clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(DeviceIcons.ic_qr_code),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )

        // Pulses the focus frame over the QR icon
        val barcodeScale = rememberInfiniteTransition(label = "Barcode Animation")
            .animateFloat(
                initialValue = 1f,
                targetValue = 1.33f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "Barcode Scale Animation"
            )

        // The scale goes linearly from 1 to 1.33 in 1000 ms and then back, so one full pulse takes
        // 2 s.
        Image(
            painter = painterResource(DeviceIcons.ic_center_focus),
            contentDescription = null,
            modifier = Modifier.scale(barcodeScale.read()),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }
}

/**
 * Reading value inside composition makes the caller recompose whenever the animated value changes.
 */
private fun State<Float>.read() = value

/**
 * Both checks test the completed form, so a bare host such as "example.com" passes.
 */
private fun String.isValidUrl() =
    isNotEmpty() && Patterns.WEB_URL.matcher(withScheme()).matches()

/**
 * This is not simply the negation of isValidUrl: for empty text both return false.
 */
private fun String.isInvalidUrl() =
    isNotEmpty() && !Patterns.WEB_URL.matcher(withScheme()).matches()

// Prepends https:// when the input has no http(s) scheme
private fun String.withScheme(): String =
    if (URLUtil.isNetworkUrl(this)) this else "https://$this"
