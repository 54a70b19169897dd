package app.history.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The history list's filter button: the date-range icon at the row's end, in the theme's primary
 * colour while the filter panel is open; a tap opens or closes the panel (onDismissMenu).
 */
@Composable
internal fun FilteringHistoryItems(expanded: Boolean, onDismissMenu: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        IconButton(onClick = onDismissMenu) {
            Icon(
                Icons.Filled.DateRange,
                contentDescription = "Select date range",
                tint = if (expanded) MaterialTheme.colorScheme.primary else LocalContentColor.current
            )
        }
    }
}
