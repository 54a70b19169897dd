package registration.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.obvoza.registration.Gateway

/**
 * Asks for the region whose gateway the device registers with: one choice per gateway, the first
 * chosen at the start; the button hands the chosen gateway to [onSelect]. It can't be dismissed
 * without a choice.
 */
@Composable
fun RegionSelectionDialog(gateways: List<Gateway>, onSelect: (Gateway) -> Unit) {
    val context = LocalContext.current
    var selected by remember(gateways) { mutableStateOf(gateways.firstOrNull()) }
    AlertDialog(
        onDismissRequest = {},
        title = RegionSelectorComposables.titleLambda,
        text = {
            Column {
                RegionSelectorComposables.regionHintLambda()
                gateways.forEach { gateway ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.selectable(selected == gateway) { selected = gateway },
                    ) {
                        RadioButton(selected = selected == gateway, onClick = { selected = gateway })
                        Text(gateway.getGwString(context))
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { selected?.let(onSelect) },
                enabled = selected != null,
                content = RegionSelectorComposables.textButtonLambda,
            )
        },
    )
}
