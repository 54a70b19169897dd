package app.history.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One row of the history summary: its title, then the scan count (or initialContent in its place)
 * and the threat count in the row's risk colour. The scan part opens its list through
 * onItemClicked when one is given, the threat part through onThreatsClicked.
 */
@Composable
internal fun StatisticItem(
    titleId: Int,
    threatsMessageId: Int,
    threatsCount: Int,
    onThreatsClicked: () -> Unit,
    threatsRiskColor: Color,
    initialMessageId: Int? = null,
    initialCount: Int = 0,
    onItemClicked: (() -> Unit)? = null,
    initialContent: (@Composable () -> Unit)? = null,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = stringResource(titleId), fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            val scans = Modifier.weight(1f).let { if (onItemClicked != null) it.clickable(onClick = onItemClicked) else it }
            Column(modifier = scans) {
                if (initialContent != null) {
                    initialContent()
                } else if (initialMessageId != null) {
                    Text(text = "$initialCount " + pluralStringResource(initialMessageId, initialCount))
                }
            }
            Text(
                text = "$threatsCount " + pluralStringResource(threatsMessageId, threatsCount),
                modifier = Modifier.clickable(onClick = onThreatsClicked),
                color = threatsRiskColor
            )
        }
    }
}
