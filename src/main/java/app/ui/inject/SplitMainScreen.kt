/*
 * Builds a two-card main screen that splits the available height between a device security summary
 * and a private access panel. SplitMainScreen obtains its own SplitMainScreenViewModel and takes a
 * PrivateAccessViewModel from the caller, then collects both UI state flows. It passes plain state
 * values and callbacks down to the stateless SplitMainContent. Each card is drawn by HarmonyCard,
 * which supplies a rounded, gradient-tinted, optionally clickable column.
 */
package app.ui.inject

import android.app.Application
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.composables.StatusCircle
import app.composables.StatusCircleState
import app.res.DrawableIds
import app.res.StringIds
import app.theme.cardTitle
import app.ui.main_card.PrivateAccessComposableView
import app.ui.main_card.PrivateAccessViewModel
import app.ui.main_card.PrivateAccessViewModel.PrivateAccessUiState
import app.ui.main_card.HarmonyButton
import ui.malware.MalwareUiState
import ui.malware.SplitMainScreenViewModel

@Composable
internal fun SplitMainScreen(
    privateAccessViewModel: PrivateAccessViewModel,
    onDeviceSecurityClick: (clicked: Boolean) -> Unit,
    onSASELoginClick: () -> Unit,
    onSASEVpnClick: (enable: Boolean) -> Unit,
) {
    // AndroidViewModelFactory.getInstance requires an Application, so the composition's context is
    // narrowed to its application context; the cast throws if that context is not an Application.
    val application = LocalContext.current.applicationContext as Application
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so recompositions reuse
    // the same view model rather than creating a new one.
    val malwareViewModel: SplitMainScreenViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    )

    // collectAsState makes the composable recompose each time either flow emits, so both cards
    // always render the latest values.
    val statusValues by malwareViewModel.uiStateFlow.collectAsState()
    val harmonyUiState by privateAccessViewModel.uiStateFlow.collectAsState()

    SplitMainContent(
        statusValues,
        harmonyUiState,
        onDeviceSecurityClick,
        onSASELoginClick,
        onSASEVpnClick,
    )
}

/**
 * Takes only state values and lambdas, with no-op defaults, so it can be rendered without any view
 * model.
 */
@Composable
private fun SplitMainContent(
    statusValues: MalwareUiState,
    harmonyUiState: PrivateAccessUiState,
    onDeviceSecurityClick: (clicked: Boolean) -> Unit = {},
    onSASELoginClick: () -> Unit = {},
    onSASEVpnClick: (Boolean) -> Unit = {}
) {
    // Both cards use weight(1f), so they share the height left after the 16.dp gap in equal
    // halves.
    Column (
        modifier = Modifier
            .fillMaxSize()
            .paint(painterResource(DrawableIds.main_bg), contentScale = ContentScale.Crop)
            .padding(start = 10.dp, end = 10.dp),
    ) {

        // Device security card
        HarmonyCard(
            modifier = Modifier
                .weight(1f),
            brush = Brush.verticalGradient(listOf(
                Color(0x80808000),
                Color.White
            )),
            onClick = { onDeviceSecurityClick(false) },
        ) {
            Text(
                text = stringResource(StringIds.settings_tab_device_security),
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.cardTitle
            )

            // This spacer and the one at the end of the card both have weight 1f. They split the
            // leftover height evenly, which centres the circle and button block vertically.
            Spacer(modifier = Modifier.weight(1f))

            // The count is turned into a string for display. The circle's own tap reports false,
            // the same as a tap on the card body.
            val status = StatusCircleState.Status.Text(
                "${statusValues.count}",
                statusValues.text,
                statusValues.color,
                { onDeviceSecurityClick(false) }
            )

            StatusCircle(
                modifier = Modifier.padding(10.dp).size(150.dp),
                mode = status,
                40.sp,
                10.sp
            )

            Spacer(modifier = Modifier.height(32.dp))

            // This is the only path that reports true, so the callback can tell a button press
            // apart from a card or circle tap.
            HarmonyButton(
                onClick = {
                    onDeviceSecurityClick(true)
                }
            ) {
                Text(text = stringResource(StringIds.settings_tab_device_security))
            }

            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Private access card
        HarmonyCard(
            modifier = Modifier.weight(1f),
            brush = Brush.verticalGradient(listOf(
                Color.White,
                Color(0x80808000)
            )),
            onClick = {},
        ) {
            // onClick is a non-null empty lambda, so HarmonyCard still applies clickable while the
            // tap does nothing.
            PrivateAccessComposableView.loggedInCardContent(
                harmonyUiState,
                onSASELoginClick,
                onSASEVpnClick
            )
        }
    }
}

@Composable
fun HarmonyCard(
    modifier: Modifier,
    brush: Brush,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // clip runs before background, so the gradient fill at 0.1 alpha follows the 25.dp rounded
    // corners. The transparent container colour leaves that gradient visible behind the content.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(25.dp))
            .background(brush, alpha = 0.1f)
            .then(
                if (onClick != null) {
                    // clickable is added only when a handler is given; a null onClick leaves the
                    // card without any click handling.
                    Modifier.clickable { onClick() }
                } else {
                    Modifier
                }
            ),
        shape = RoundedCornerShape(25.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
            contentColor = Color.White
        )
    ) {
        // Content runs in a ColumnScope, so callers can use weight to spread their children
        // vertically.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}
