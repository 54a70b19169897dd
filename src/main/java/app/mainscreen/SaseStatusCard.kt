/*
 * Draws a full-width rounded card whose border, faint fill, spinner and subtitle all take one
 * accent color from the state. A left slot shows a spinner or a shield. Next comes a weighted text
 * column that shrinks its fonts until they fit. An optional pill button hands its action back
 * through onClick. The only state kept here is the two font sizes; everything else is read from
 * SaseCardState on each recomposition.
 */
package app.mainscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.res.ColorIds
import app.resources2.DeviceIcons

/**
 * The default onClick does nothing, so a card built without a handler still shows its button, but
 * taps on it have no effect.
 */
@Composable
fun SaseStatusCard(
    state: SaseCardState,
    modifier: Modifier = Modifier,
    onClick: (action: SaseCardButton) -> Unit = {}
) {
    // Modifier order matters: the first padding sits outside the clip and gives the outer margin,
    // clip comes before border and background so the fill follows the rounded corners, and the
    // last padding is inside the fill.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(width = 1.dp, color = colorResource(state.accentColorRes), shape = RoundedCornerShape(12.dp))
            .background(color = colorResource(state.accentColorRes).copy(alpha = 0.12f)) // faint accent fill
            .padding(horizontal = 12.dp, vertical = 8.dp), // inner padding
        verticalAlignment = Alignment.CenterVertically
    ) {
        // --- Single icon slot: loading spinner OR shield
        if (state.showLoading) {
            // The spinner uses the same 35 dp as the shield, so the row keeps its height when
            // showLoading toggles.
            CircularProgressIndicator(
                modifier = Modifier.size(35.dp), // matches icon size
                color = colorResource(state.accentColorRes),
                strokeWidth = 3.dp
            )
        } else {
            // With a null content description, accessibility services treat the shield as
            // decorative.
            Image(
                painter = painterResource(DeviceIcons.ic_sase_shield),
                contentDescription = null,
                modifier = Modifier.size(35.dp)
            )
        }

        // --- Text block: title + state subtitle (colored). Weight = button never gets cut
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // Font steps down from 16 to 14 sp to fit; only at 14 sp does the text ellipsize after
            // two lines (by hand: Compose 1.7 has no TextAutoSize).
            var titleSize by remember { mutableStateOf(16.sp) }
            // Keyed on the subtitle, so a new subtitle starts again at 13 sp; the title has fixed
            // text and is never reset.
            var subtitleSize by remember(state.subtitle) { mutableStateOf(13.sp) }
            // Each layout that overflows lowers the size by 1 sp and triggers another layout. For
            // example, 16 goes to 15, then 14, then stops, so there are at most two extra passes.
            Text(
                text = "Secure Corporate Access", // fixed text
                color = Color.Black,
                fontSize = titleSize, onTextLayout = { if (it.hasVisualOverflow && titleSize > 14.sp) titleSize = (titleSize.value - 1).sp },
                lineHeight = 1.2.em,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The same shrink loop runs here from 13 sp down to 11 sp, which is two steps at most.
            Text(
                text = state.subtitle,
                color = colorResource(state.accentColorRes), // matches border/icon color
                fontSize = subtitleSize, onTextLayout = { if (it.hasVisualOverflow && subtitleSize > 11.sp) subtitleSize = (subtitleSize.value - 1).sp },
                lineHeight = 1.2.em,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // --- Button: only when provided; outlined or filled with the info color
        state.button?.let { btn: CardButton ->
            Text(
                text = stringResource(btn.action.textRes),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .then(
                        if (btn.outlined) {
                            // Outlined buttons get only a black border and keep the card fill
                            // behind them; RoundedCornerShape(50) is 50 percent, which makes a
                            // pill.
                            Modifier.border(1.dp, Color.Black, RoundedCornerShape(50))
                        } else {
                            // Filled buttons use the info color instead of a border.
                            Modifier.background(colorResource(ColorIds.info))
                        }
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp)
                    .clickable { onClick(btn.action) }, // report action to the caller
                color = Color.Black,
                fontSize = 13.sp,
                lineHeight = 15.6.sp
            )
        }
    }
}
