/*
 * Draws one permission entry as a full-width column: a bold title with a switch pushed to the
 * right, then a description underneath. The switch only mirrors item.isGranted and never flips by
 * itself; a tap anywhere calls onToggle with the permission and the opposite state, and the switch
 * moves only once the caller supplies a new item.
 */
package app.injection5

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.appTextStyle

@Composable
fun PermissionItem(
    item: PermissionItemUiState,
    modifier: Modifier = Modifier,
    onToggle: (PermissionType, Boolean) -> Unit,
) {
    // Captured by both click handlers: when the item is granted a tap asks for false, when it is
    // not a tap asks for true.
    val switchedOn = item.isGranted
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onToggle(item.permission, !switchedOn) }) {
        // Title row with the switch
        Row(
            modifier = modifier
                .clickable { onToggle(item.permission, !switchedOn) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(item.titleId),
                fontWeight = FontWeight.ExtraBold,
                style = appTextStyle(MaterialTheme.typography.bodyLarge),
            )
            // The weighted spacer takes up the leftover width, which pushes the switch to the end
            // of the row.
            Spacer(Modifier.weight(1f))

            // Right: Switch
            Switch(
                checked = switchedOn,
                onCheckedChange = null, // handled by Row clickable
            )
        }
        Text(
            text = stringResource(item.descriptionId),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

}
