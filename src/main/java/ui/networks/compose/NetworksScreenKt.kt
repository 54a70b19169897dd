/*
 * Renders the network picker screen from a NetworksUiState: NetworksRoute collects the view
 * model's state and wires user events back to it, and NetworksScreen chooses between an
 * unavailable message, a loading spinner, an empty-search message or a lazy list of section
 * headers and network rows. Search text, header expand toggles and connect taps all travel upward
 * as callbacks, so the list, query and expansion state live outside these composables. The only
 * local state is the search field's focus flag. Rows highlight the matched part of a name, tint
 * and badge the connected entry, and offer a connect button on every other entry.
 */
package ui.networks.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.networklist.NetworkListItem
import app.networklist.NetworksLoadState
import app.networklist.NetworksUiState
import app.networklist.NetworksViewModel
import app.networklist.SectionType
import app.networklist.stableKey
import app.res.ColorIds
import app.res.DimenIds
import app.res.DrawableIds
import app.res.StringIds
import app.theme.AppTheme
import app.theme.body1Medium
import app.theme.body1SemiBold
import app.theme.heading4Bold
import app.theme.heading4SemiBold
import app.ui.main_card.IconWithCircularBackground
import app.ui.loading.DialogLoadingView
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import coil3.transform.CircleCropTransformation

/**
 * Binds the stateless screen to the view model. onConnected defaults to onClose, so a network tap
 * both selects the profile and closes the screen unless the caller passes something else.
 */
@Composable
internal fun NetworksRoute(
    viewModel: NetworksViewModel,
    onClose: () -> Unit,
    onConnected: () -> Unit = onClose
) {
    // collectAsState turns the flow into Compose state, so every new emission recomposes the
    // screen with the latest NetworksUiState.
    val state by viewModel.stateFlow.collectAsState()
    AppTheme {
        NetworksScreen(
            state = state,
            onSearchChange = viewModel::onSearchChanged,
            onHeaderClick = viewModel::toggleHeaderExpanded,
            onNetworkClick = { network ->
                viewModel.onSelectProfileClicked(network)
                onConnected()
            }
        )
    }
}

/**
 * Everything shown comes from state and every interaction leaves through the three callbacks;
 * nothing here changes the list directly.
 */
@Composable
fun NetworksScreen(
    state: NetworksUiState,
    onSearchChange: (String) -> Unit,
    onHeaderClick: (NetworkListItem.Header) -> Unit,
    onNetworkClick: (NetworkListItem.Network) -> Unit
) {
    // One horizontal margin is shared by the search bar, the section headers and the rows, so
    // their left and right edges line up.
    val horizontalMargin = dimensionResource(DimenIds.margin_xxmedium_large)
    val topMargin = dimensionResource(DimenIds.margin_large)
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Drawn first so it sits beneath all other content in the Box; matchParentSize follows the
        // Box's size without adding to it.
        Image(
            painter = painterResource(id = DrawableIds.main_bg),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        // NOT_AVAILABLE replaces the whole column, search bar included; every other status keeps
        // the search bar on screen above the status-specific content.
        when (state.status) {
            NetworksLoadState.NOT_AVAILABLE -> UnavailableState()
            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = topMargin)
                ) {
                    SearchBar(
                        text = state.query,
                        onSearchChange = onSearchChange,
                        modifier = Modifier.padding(horizontal = horizontalMargin)
                    )
                    // NOT_AVAILABLE cannot reach this inner when, and it and any other unlisted
                    // status fall into the empty else branch, leaving only the search bar.
                    when (state.status) {
                        // weight(1f) gives this box all the height left under the search bar, so
                        // the spinner is centred in that space rather than on the full screen.
                        NetworksLoadState.LOADING -> Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            DialogLoadingView()
                        }
                        NetworksLoadState.EMPTY_SEARCH -> EmptySearchState()
                        NetworksLoadState.HAS_RESULTS -> {
                            val items = state.items
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentPadding = PaddingValues(bottom = dimensionResource(DimenIds.margin_medium))
                            ) {
                                // Keys come from stableKey so rows keep their identity when items
                                // are inserted or removed, for example when the shared section
                                // expands; LazyColumn throws on duplicate keys, so stableKey must
                                // be unique across headers and networks. Header clicks are
                                // forwarded only for SHARED_NETWORK; on other section types they
                                // do nothing.
                                items(
                                    items = items,
                                    key = { it.stableKey() }
                                ) { item ->
                                    when (item) {
                                        is NetworkListItem.Header -> SectionHeader(
                                            header = item,
                                            modifier = Modifier.padding(horizontal = horizontalMargin),
                                            onClick = { if (item.type == SectionType.SHARED_NETWORK) onHeaderClick(item) }
                                        )
                                        is NetworkListItem.Network -> NetworkRow(
                                            item = item,
                                            modifier = Modifier
                                                .padding(horizontal = horizontalMargin)
                                                .padding(bottom = 16.dp),
                                            onClick = onNetworkClick
                                        )
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * A controlled field: the shown text is always the text parameter, and each edit is only reported
 * through onSearchChange, so typing appears only after the new query comes back in state.
 */
@Composable
private fun SearchBar(
    text: String,
    onSearchChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered only for this composition and used solely to switch the border between the
    // focused and unfocused colors.
    var isFocused by remember { mutableStateOf(false) }
    val borderColor = if (isFocused) colorResource(ColorIds.secondary500) else colorResource(ColorIds.secondary100)
    // The same radius is used for the background and the border so the two shapes match exactly.
    val cornerRadius = 50.dp
    Box(
        modifier = modifier
            .height(dimensionResource(DimenIds.margin_large_xx))
            .fillMaxWidth()
            .background(color = Color.Transparent, shape = RoundedCornerShape(cornerRadius))
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(cornerRadius))
            .padding(horizontal = dimensionResource(DimenIds.margin_medium)),
        contentAlignment = Alignment.CenterStart
    ) {
        // The end padding of 32dp keeps typed text from running under the 18dp search icon aligned
        // to the Box's end.
        BasicTextField(
            value = text,
            onValueChange = onSearchChange,
            singleLine = true,
            textStyle = MaterialTheme.typography.body1Medium,
            cursorBrush = SolidColor(colorResource(ColorIds.white)),
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { isFocused = it.isFocused }
                .padding(end = 32.dp)
        )
        // The hint shows only while the query is empty and is drawn after the field, so it
        // overlays the field's start; it has no click handling of its own.
        if (text.isEmpty()) {
            Text(
                text = stringResource(id = StringIds.networks_search_for_networks_hint),
                style = MaterialTheme.typography.body1Medium
            )
        }
        Image(
            painter = painterResource(id = DrawableIds.search_icon),
            contentDescription = "Search Icon",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(18.dp),
            colorFilter = ColorFilter.tint(colorResource(ColorIds.white))
        )
    }
}

/**
 * The when is used as a value, so it must cover every SectionType; adding a type without a title
 * here fails to compile.
 */
@Composable
private fun SectionHeader(
    header: NetworkListItem.Header,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val title = when (header.type) {
        SectionType.QUICK_ACCESS -> StringIds.networks_quick
        SectionType.PRIVATE_NETWORK -> StringIds.networks_private
        SectionType.SHARED_NETWORK -> StringIds.networks_shared
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 32.dp, end = 0.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = title),
            style = MaterialTheme.typography.heading4Bold
        )
        // Only the shared section gets a chevron, and the clickable sits on the 10dp chevron
        // alone, so taps elsewhere on the header row never reach onClick.
        if (header.type == SectionType.SHARED_NETWORK) {
            Spacer(modifier = Modifier.width(8.dp))
            val chevron = painterResource(id = android.R.drawable.arrow_down_float)
            // The description names the action a tap would perform, so it reads Collapse while
            // expanded and Expand while collapsed.
            val contentDescription = if (header.isExpanded) "Collapse" else "Expand"
            Image(
                painter = chevron,
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(10.dp)
                    .clickable(onClick = onClick)
                    .graphicsLayer {
                        // Expanded leaves the arrow as drawn at 0 degrees; collapsed turns it 180
                        // degrees to point the opposite way.
                        rotationZ = if (header.isExpanded) 0f else 180f
                    }
            )
        }
    }
}

/**
 * Lays out the network icon, the name with its feature icons, and then either the connected badge
 * or a connect button; the row itself is not clickable.
 */
@Composable
private fun NetworkRow(
    item: NetworkListItem.Network,
    modifier: Modifier = Modifier,
    onClick: (NetworkListItem.Network) -> Unit
) {
    val rowHeight = 56.dp
    // Only the connected row gets a tint, the secondary400 color at 25% opacity; all others stay
    // transparent over the background image.
    val rowBackground = if (item.isConnected) {
        colorResource(ColorIds.secondary400).copy(alpha = 0.25f)
    } else {
        Color.Transparent
    }
    // Modifier order matters: the 4dp vertical padding comes before clip and background, so inside
    // the 56dp row the tinted pill is 48dp tall, and its 48dp corner radius is more than half of
    // that, giving fully round ends.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(rowHeight)
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(48.dp))
            .background(color = rowBackground),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val iconSize = dimensionResource(DimenIds.margin_large_xx)
        val context = androidx.compose.ui.platform.LocalContext.current
        // The globe drawable fills in both while the image loads and when loading fails; the image
        // is cropped to a circle and also clipped to one over a faint white disc.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(item.imageUrl)
                .crossfade(true)
                .transformations(CircleCropTransformation())
                .build(),
            placeholder = painterResource(id = DrawableIds.ic_globe),
            error = painterResource(id = DrawableIds.ic_globe),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(start = dimensionResource(DimenIds.margin_xsmall))
                .size(iconSize)
                .clip(CircleShape)
                .background(
                    color = Color.White.copy(alpha = 0.15f),
                    shape = CircleShape
                )
        )
        Spacer(modifier = Modifier.width(dimensionResource(DimenIds.margin_medium_small)))
        // This inner row takes all width between the icon and the trailing badge or button, so
        // long names shrink here instead of pushing the button off screen.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Highlights the matched part of the name when the range is valid
            val nameText = if (item.hasSearchHighlight()) {
                buildAnnotatedString {
                    val displayName = item.name
                    val start = item.searchNameHighlightStart
                    val endExclusive = item.searchNameHighlightEnd
                    // The range is used only when 0 <= start < endExclusive <= name length. For
                    // "Office" with start 1 and endExclusive 4, the result is "O", then "ffi" in
                    // the accent color, then "ce"; an empty range such as 2 to 2, or an end of 7,
                    // shows the plain name.
                    if (start in 0 until endExclusive && endExclusive <= displayName.length) {
                        append(displayName.substring(0, start))
                        withStyle(androidx.compose.ui.text.SpanStyle(color = colorResource(ColorIds.secondary400))) {
                            append(displayName.substring(start, endExclusive))
                        }
                        append(displayName.substring(endExclusive))
                    } else {
                        append(displayName)
                    }
                }
            } else {
                // Wrapping the plain name keeps nameText an AnnotatedString in both branches.
                buildAnnotatedString { append(item.name) }
            }
            // weight with fill set to false lets the name take at most the space left and
            // ellipsize on one line, while the feature icons stay right after the name instead of
            // being pushed to the row's end.
            Text(
                text = nameText,
                modifier = Modifier
                    .weight(1f, fill = false),
                style = MaterialTheme.typography.body1Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Both feature icons use identical sizing and color arguments and differ only in
            // drawable and description, so they appear side by side after the name when both flags
            // are set.
            if (item.isCustomDns) {
                Spacer(modifier = Modifier.width(2.dp))
                IconWithCircularBackground(
                    DrawableIds.ic_globe,
                    stringResource(id = StringIds.private_dns_feature_content_desc),
                    12.dp,
                    colorResource(ColorIds.primary300),
                    20.dp
                )
            }
            if (item.isSplitTunnel) {
                Spacer(modifier = Modifier.width(2.dp))
                IconWithCircularBackground(
                    DrawableIds.ic_split_tunnel,
                    stringResource(id = StringIds.split_tunnel_feature_content_desc),
                    12.dp,
                    colorResource(ColorIds.primary300),
                    20.dp
                )
            }
        }
        // A connected row shows the badge instead of the button, so the only way to trigger
        // onClick, the connect button, is absent for it.
        if (item.isConnected) {
            Spacer(modifier = Modifier.width(1.dp))
            ConnectedBadge()
        } else {
            // The item itself is passed back so the caller knows which network was chosen.
            ConnectButton(onClick = { onClick(item) })
        }
    }
}

/**
 * Shows a success-tinted connected icon and label; both use success500 so they read as one badge.
 */
@Composable
private fun ConnectedBadge() {
    Row(
        modifier = Modifier
            .padding(end = dimensionResource(DimenIds.margin_medium))
            .clip(RoundedCornerShape(50))
            .padding(start = dimensionResource(DimenIds.margin_xxxsmall), end = dimensionResource(DimenIds.margin_xxxsmall)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = DrawableIds.ic_connected),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(colorResource(ColorIds.success500))
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(id = StringIds.networks_connected),
            color = colorResource(ColorIds.success500),
            style = MaterialTheme.typography.body1SemiBold
        )
    }
}

/**
 * RoundedCornerShape(50) is a percentage, giving a pill whatever the button's size; zero content
 * padding leaves the label to set the inner spacing.
 */
@Composable
private fun ConnectButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(start = dimensionResource(DimenIds.margin_tiny), end = dimensionResource(DimenIds.margin_medium_small)),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(ColorIds.secondary500),
            contentColor = colorResource(ColorIds.white)
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(text = stringResource(id = StringIds.networks_connect), style = MaterialTheme.typography.body1SemiBold)
    }
}

/**
 * Fills the space below the search bar, which stays visible so the user can change the query.
 */
@Composable
private fun EmptySearchState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = DrawableIds.ic_no_network),
            contentDescription = null,
            modifier = Modifier.size(160.dp)
        )
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.margin_medium)))
        Text(
            text = stringResource(id = StringIds.networks_empty_search),
            style = MaterialTheme.typography.heading4SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Takes the whole screen in place of the search column; the description string receives the app's
 * name as its format argument.
 */
@Composable
private fun UnavailableState() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(DimenIds.margin_xxmedium_large)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = DrawableIds.ic_empty_state),
            contentDescription = null,
            modifier = Modifier.wrapContentSize()
        )
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.margin_medium)))
        Text(
            text = stringResource(id = StringIds.networks_unavailable),
            style = MaterialTheme.typography.heading4SemiBold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.margin_xsmall)))
        Text(
            text = stringResource(StringIds.networks_unavailable_descr, stringResource(StringIds.app)),
            style = MaterialTheme.typography.body1Medium,
            color = colorResource(ColorIds.secondary400),
            textAlign = TextAlign.Center
        )
    }
}
