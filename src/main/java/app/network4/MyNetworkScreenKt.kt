/*
 * Shows a network screen in Compose. MyNetworkScreen gets a MyNetworkViewModel from the
 * AndroidViewModelFactory, collects its UI state flow and asks it to refresh once. It then hands
 * that state to MyNetworkContent inside a header whose close callback emits NetworkAction.Close.
 * MyNetworkContent always draws the Wi-Fi counters, then picks a section from connectedHeader:
 * null shows the list of networks, and non-null shows the URL inspection counters. User input
 * leaves these composables only as NetworkAction values sent through the onAction callback passed
 * down from the caller.
 */
package app.network4

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import components.CounterVerticalDivider
import components.HmCategoryCounter
import components.InnerScreenHeader
import components.SeparatorWithText

@Composable
fun MyNetworkScreen(onAction: (NetworkAction) -> Unit) {
    // The cast is needed because AndroidViewModelFactory.getInstance takes an Application rather
    // than a plain Context.
    val context = LocalContext.current.applicationContext as Application
    val viewModel: MyNetworkViewModel = viewModel(factory = ViewModelProvider.AndroidViewModelFactory.getInstance(context))
    val state by viewModel.getUiStateFlow().collectAsState()

    // The key is a constant, so refreshData runs once when this composable enters composition.
    // Later recompositions caused by new state do not run it again.
    LaunchedEffect(null) {
        viewModel.refreshData()
    }

    InnerScreenHeader(stringResource(StringResourceIds.my_network), { onAction(NetworkAction.Close) }) {
        MyNetworkContent(state, onAction)
    }
}

@Composable
fun MyNetworkContent(state: MyNetworkUiState, onAction: (NetworkAction) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top
    ) {
        WiFiNetworksView(state)
        // The gap is 30dp above the protection section and 10dp above the network list, matching
        // the branch chosen just below.
        Spacer(modifier = Modifier.height(if(state.connectedHeader != null) 30.dp else 10.dp))
        if (state.connectedHeader == null) {
            NetworksListView(state, onAction)
        } else {
            NetworkProtectionView(state, onAction)
        }
    }
}

@Composable
fun WiFiNetworksView(state: MyNetworkUiState) {
    SeparatorWithText(stringResource(StringResourceIds.wifi_networks).uppercase())
    // The header line appears only while connectedHeader is set, which is also the case where
    // NetworkProtectionView replaces the network list.
    state.connectedHeader?.let { HeaderView(it) }
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Both counters here get an empty click handler, so they ignore taps. The counters in
        // NetworkProtectionView forward onAction instead.
        HmCategoryCounter(state.networksScannedCounter, state.showLoader, Modifier.weight(1f), {})
        CounterVerticalDivider()
        HmCategoryCounter(state.attacksDetectedCounter, state.showLoader, Modifier.weight(1f), {})
    }
}

@Composable
fun NetworksListView(state: MyNetworkUiState, onAction: (NetworkAction) -> Unit) {
    state.networkItems.forEach { item ->
        val textColor = if (item.isConnected) FontWeight.Bold else FontWeight.Normal
        val colorGray = item.statusColor
        // A row becomes clickable only when item.action is non-null. Otherwise the plain Modifier
        // leaves it inert, and a tap sends the item's own action.
        val itemActionModifier = item.action?.let { Modifier.clickable { onAction(item.action) } } ?: Modifier
        Row(Modifier.then(itemActionModifier).fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
            Text(item.name, color = colorResource(colorGray), fontSize = 18.sp, fontWeight = textColor)
            // This weighted spacer takes all the free width, pushing the status text to the right
            // edge while the name stays on the left.
            Spacer(modifier = Modifier.weight(1f))
            Text(item.status, color = colorResource(colorGray), fontSize = 18.sp, fontWeight = textColor)
        }
    }
}

@Composable
fun NetworkProtectionView(state: MyNetworkUiState, onAction: (NetworkAction) -> Unit) {
    SeparatorWithText(stringResource(StringResourceIds.url_inspection).uppercase())
    state.onpStatusHeader?.let { HeaderView(it) }
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.Top) {
        HmCategoryCounter(state.urlScannedCounter, state.showLoader, Modifier.weight(1f), onAction)
        // The middle counter and its divider are drawn only when activeEventsCounter is non-null.
        // The row therefore holds two or three counters, each with weight 1.
        state.activeEventsCounter?.let { activeEventsCounter ->
            CounterVerticalDivider(Modifier.align(Alignment.CenterVertically))
            HmCategoryCounter(activeEventsCounter, state.showLoader, Modifier.weight(1f), onAction)
        }
        CounterVerticalDivider(Modifier.align(Alignment.CenterVertically))
        HmCategoryCounter(state.urlBlockedCounter, state.showLoader, Modifier.weight(1f), onAction)
    }
    Row(Modifier.fillMaxWidth()) {
        // The label gets weight 1 to match one counter column. With three counters the spacer
        // weight is 2, so the label takes 1 of 3 parts; with two counters it takes 1 of 2.
        Last24HoursView(Modifier.weight(1f))
        // Takes the width of the remaining counters so the label stays under the first one
        Spacer(modifier = Modifier.weight(if (state.activeEventsCounter == null) 1f else 2f))
    }
}

@Composable
fun HeaderView(headerText: Pair<String, String>) {
    // The header is limited to one centered line, so a long pair of strings is cut off with an
    // ellipsis instead of wrapping.
    Text(
        text = buildAnnotatedString {
            // A single space joins the two parts: the first is drawn in normal weight and the
            // second in bold.
            append(headerText.first)
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(headerText.second)
            }
        },
        modifier = Modifier
            .fillMaxWidth(),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
fun Last24HoursView(modifier: Modifier) {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        // The clock icon gets a null content description and uses the same grey tint as the label
        // text beside it.
        Icon(painterResource(DeviceIcons.ic_access_time_white_48dp), null, modifier = Modifier.size(10.dp), tint = colorResource(ColorIds.grey))
        Text(stringResource(StringResourceIds.last_24_hours), color = colorResource(ColorIds.grey), modifier = Modifier.padding(5.dp), fontSize = 12.sp)
    }
}
