/*
 * Draws a labelled number. The count string sits above a row holding the title and, in some cases,
 * a warning icon, all centred in a column. The caller's modifier goes on the title row only, not
 * on the column, so size, padding or click handling passed in affects that row while the count
 * above keeps its own layout. Passing onClick makes the row clickable, and a color other than the
 * ambient content color then also adds the icon. isWarning does nothing but widen the title's
 * maximum width.
 */
package app.composables

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.withAppFont
import app.theme.withFontSize

@SuppressLint("SuspiciousIndentation")
@Composable
fun Counter(
    title: String,
    count: String,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    isWarning: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The count is shown exactly as given, so any grouping or formatting must be done by the
        // caller; it uses the app font at a fixed 19 sp.
        Text(
            text = count,
            color = color,
            style = MaterialTheme.typography.bodyLarge.withAppFont().withFontSize(19.sp),
        )
        // Click handling is attached only when a handler exists, so a counter without onClick
        // takes no clicks and shows no press feedback.
        Row(
            modifier =
                if (onClick != null) {
                    modifier.clickable(onClick = onClick)
                } else {
                    modifier
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A clickable counter drawn in a non-default color shows a warning icon
            if (onClick != null && color != LocalContentColor.current) {
                // Tinted the same as the text. The 6 dp bottom padding makes the 16 dp icon 22 dp
                // tall, so vertical centring lifts the drawn icon 3 dp above the title's centre
                // line.
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = "Warning",
                    modifier =
                        Modifier
                            .padding(
                                end = 8.dp,
                                bottom = 6.dp,
                            )
                            .size(16.dp),
                    tint = color,
                )
            }
            // Width is capped at 105 dp, or 140 dp when isWarning is true, so long titles wrap
            // onto more centred lines instead of widening the column; min 0 lets short titles
            // shrink to fit.
            Text(
                text = title,
                modifier = Modifier.widthIn(min = 0.dp, max = (if (isWarning) 140 else 105).dp),
                color = color,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.withAppFont(),
            )
        }
    }
}
