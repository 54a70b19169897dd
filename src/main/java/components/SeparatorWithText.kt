/*
 * Draws a full-width line broken by a text label. The two dividers have equal weight, so they
 * share the leftover width evenly and the label sits in the middle.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SeparatorWithText(title: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight 1f on both dividers, a longer title shrinks both lines by the same amount.
        HorizontalDivider(modifier = Modifier.weight(1f), thickness = 2.dp)
        Text(
            text = title, modifier = Modifier.padding(horizontal = 12.dp, vertical = 5.dp), fontSize = 14.sp
        )
        HorizontalDivider(modifier = Modifier.weight(1f), thickness = 2.dp)
    }
}
