/*
 * Builds the notification-access step of a guided setup flow by handing a fixed screen title, an
 * icon, a row of Skip and Enable buttons and a scrolling card of instructions to StepScreen. The
 * caller's titleRes is shown only as the heading inside the card, not as the screen title. Each
 * instruction is a pair of string resource ids, shown as a label, a thin divider and a
 * description. The two click callbacks are passed straight to the buttons.
 */
package app.injection4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.onboarding3.StepScreen
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds

@Composable
fun NotificationSharedContent(
    titleRes: Int,
    onSkipClicked: () -> Unit,
    onEnableClicked: () -> Unit,
    instructions: Array<Pair<Int, Int>>,
) {
    // title
    val titleResId = StringResourceIds.notification_listener_fragment_title
    val secondTitle = titleRes
    // Typed as a RowScope extension so that StepButtons can use weight inside whatever Row
    // StepScreen places the buttons in.
    val header: @Composable RowScope.() -> Unit = { StepButtons(onSkipClicked, onEnableClicked) }

    val items = instructions

    val content: @Composable () -> Unit = { InstructionList(secondTitle, items) }

    StepScreen(
        iconRes = DeviceIcons.notification_access,
        titleRes = titleResId,
        buttons = header,
        cardContent = content
    )
}

// this is a single instruction row
// it is a row with two text items separated by a vertical divider
@Composable
fun InstructionRow(
    titleRes: Int,
    descriptionRes: Int,
) {
    // Minimum intrinsic height makes the row only as tall as its taller text, while the divider
    // keeps its fixed 33 dp height.
    Row(
        modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.bodyMedium
        )
        VerticalDivider(
            modifier = Modifier.size(1.dp, 33.dp)
        )
        Text(
            text = stringResource(descriptionRes),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Start
        )
    }
}

@Composable
private fun RowScope.StepButtons(
    onSkipClicked: () -> Unit,
    onEnableClicked: () -> Unit,
) {
    // The spacer and both buttons each have weight 1, so each button gets a third of the leftover
    // width and the empty left third pushes them to the end.
    Spacer(modifier = Modifier.weight(1f))

    OutlinedButton(
        onClick = onSkipClicked,
        modifier = Modifier.weight(1f)
    ) {
        Text(stringResource(StringResourceIds.skip))
    }

    Button(
        onClick = onEnableClicked,
        modifier = Modifier.weight(1f)
    ) {
        Text(stringResource(StringResourceIds.enable))
    }
}

/**
 * Shows the heading and then one InstructionRow per pair, in array order. An empty array shows
 * just the heading. Using Array<out ...> lets callers pass an array typed with any subtype of
 * Pair.
 */
@Composable
fun InstructionList(
    titleRes: Int,
    instructions: Array<out Pair<Int, Int>>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(titleRes),
            style = MaterialTheme.typography.bodyMedium
        )

        // Each pair is destructured as (title resource, description resource), so the first
        // element becomes the left-hand text.
        instructions.forEach { (title, desc) ->
            InstructionRow(title, desc)
        }
    }
}
