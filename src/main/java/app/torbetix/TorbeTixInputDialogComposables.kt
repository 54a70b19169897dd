/*
 * Supplies Compose lambdas for a URL input dialog demo: a button that shows the dialog, text slots
 * for label, hint, error and button captions, and handlers that only show toasts. dialogContent
 * keeps visibility in remembered state. While the dialog is visible, it also remembers the input
 * text and its callbacks and passes them to recomposeContent. That input state lives inside the
 * visibility branch, so hiding the dialog drops it.
 */
package app.torbetix

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.composables.HarmonyButton
import app.resources2.StringResourceIds

internal object TorbeTixInputDialogComposables {
    /**
     * Only shows a toast with the given text; no scan is performed.
     */
    private fun scanUrl(ctx: Context, it: String) {
        Toast.makeText(ctx, "Scanning URL: $it", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only shows a toast; no activity is started.
     */
    private fun openQrActivity(ctx: Context) {
        Toast.makeText(ctx, "Opening QR activity", Toast.LENGTH_SHORT).show()
    }

    val scanButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(StringResourceIds.link_scanning_dialog_scan)
        )
    }

    val cancelButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(StringResourceIds.cancel),
        )
    }

    val labelContent: @Composable (() -> Unit) = {
        Text(
            text = stringResource(StringResourceIds.link_scanning_label),
        )
    }

    val errorMessageContent: @Composable (() -> Unit) = {
        Text(
            text = stringResource(StringResourceIds.link_scanning_input_error_message),
        )
    }

    val inputHintContent: @Composable (() -> Unit) = {
        Text(
            text = stringResource(StringResourceIds.link_scanning_input_dialog_input_hint)
        )
    }

    /**
     * Unlike the other slots, this caption is a literal string rather than a string resource.
     */
    val showDialogButtonContent: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "Show Dialog"

        )
    }

    val dialogContent: @Composable (() -> Unit) = {
        var dialogVisible by remember { mutableStateOf(false) }

        Box(Modifier.fillMaxWidth()) {
            HarmonyButton(
                onClick = {
                    dialogVisible = true
                },
                content = showDialogButtonContent
            )

            // Everything remembered inside this branch leaves composition when dialogVisible turns
            // false, so reopening the dialog starts with an empty inputText.
            if (dialogVisible) {
                val ctx = LocalContext.current
                var inputText by remember { mutableStateOf("") }

                // Has no key because it only writes inputText state, so the same lambda instance
                // survives recompositions.
                val onInputChanged = remember {
                    {
                        it: String ->
                        inputText = it
                    }
                }

                // Clearing dialogVisible removes this branch on the next recomposition, which
                // disposes the input state with it.
                val onHide = remember {
                    {
                        dialogVisible = false
                    }
                }

                // Keyed on ctx so the toast uses the current Context; this callback ignores the
                // typed text.
                val onScan = remember(ctx) {
                    {
                        openQrActivity(ctx)
                    }
                }
                // Receives the text to scan as its argument instead of reading inputText; keyed on
                // ctx like onScan.
                val onScanUrl = remember(ctx) {
                    {
                        it: String ->
                        scanUrl(ctx, it)
                    }
                }

                // Gets the current text as a value together with onInputChanged, so edits go
                // through state and come back as inputText on the next recomposition.
                recomposeContent(
                    inputData = inputText,
                    onInputChanged = onInputChanged,
                    onHide = onHide,
                    onScan = onScan,
                    onScanUrl = onScanUrl
                )
            }
        }
    }
}
