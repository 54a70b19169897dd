/*
 * Shows a device status screen: a header around a lazy list of section separators and device rows,
 * fed by a view model's state flow. The view model is asked to refresh once on first composition,
 * and the list redraws on each new state. While the state's loader flag is set, each row shows a
 * loading indicator in place of its status, and rows then reveal their statuses one after another.
 * Only one row's description can be open at a time.
 */
package app.mydevice.ui

import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import components.InnerScreenHeader
import components.SeparatorWithText
import app.composables.AVLoadingIndicator
import kotlinx.coroutines.delay
import com.obvoza.security.fox.R

@Composable
fun MyDeviceScreen(onClose: () -> Unit, openEventCenter: () -> Unit) {

    val viewModel: MyDeviceViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on Unit, so the refresh runs once when the screen enters composition, not on every
    // recomposition or state update.
    LaunchedEffect(Unit) { viewModel.refreshData() }


    InnerScreenHeader(stringResource(R.string.my_device), onClose) {

        // The status tap in each row is wired to openEventCenter, not to the header's onClose.
        MyDeviceList(uiState = uiState, onClose = openEventCenter)
    }


}

@Composable
private fun MyDeviceList(uiState: MyDeviceUiState, onClose: () -> Unit) {
    // Track the currently selected item
    var selectedItemIndex by remember { mutableStateOf<Int?>(null) }
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 20.dp, horizontal = 5.dp)
    ) {

        // Titles are the list keys, so every title in listItems, separators included, must be
        // unique, because LazyColumn rejects duplicate keys. The index also counts separator rows,
        // which lengthens the stagger delay below.
        itemsIndexed(uiState.listItems, key = { _, item ->
            item.title
        }) { index, item ->
            if (item.isTitle) {
                SeparatorWithText(item.title)
            } else {
                // Tapping the open row closes it, and tapping any other row moves the selection
                // there.
                MyDeviceItem(item = item, index = index, isLoading = uiState.showLoaders, expanded = selectedItemIndex == index, onItemClick = {
                    selectedItemIndex = if (selectedItemIndex == index) null else index
                }, onActionClick = onClose)
            }
        }
    }

}


@Composable
fun MyDeviceItem(
    item: DeviceListItem,
    index: Int,
    isLoading: Boolean,
    expanded: Boolean,
    onItemClick: () -> Unit,
    onActionClick: () -> Unit
) {

    // This flag controls the loading indicator, not the description, which follows expanded.
    // Because it is keyed on the title, a row that gets a new title starts again from false.
    var isExpanded by remember(item.title) { mutableStateOf(false) }

    // The effect restarts when isLoading, title or index changes. A restart cancels any pending
    // delay, so if loading turns back on during the stagger, the loader shows at once.
    LaunchedEffect(isLoading, item.title, index) {
        // Example: when loading ends, the row at index 3 keeps its loader for 300 ms, while index
        // 0 switches to its status at once.
        isExpanded =
            if (isLoading) {
                true
            } else {
                // Hide the loader item by item, staggered by list position
                delay((index * 100L).coerceAtLeast(0L))
                false
            }
    }
    // animateContentSize smooths the height change when the description opens or closes.
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onItemClick() }.padding(
                vertical = 12.dp,
                horizontal = 5.dp,
            ), verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) gives the title all the remaining width and keeps the status or loader at
            // the end of the row.
            Text(text = item.title, modifier = Modifier.weight(1f), fontSize = 18.sp)


            if (isExpanded) {
                AVLoadingIndicator()
            } else {
                // The status is coloured from the item's colour resource and is tappable only when
                // item.openQuaneBex is true.
                Text(
                    text = item.status,
                    fontSize = 18.sp,
                    color = colorResource(item.statusColor),
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = item.openQuaneBex
                    ) { onActionClick() }
                )
            }



        }
        // The selection passed down from the list decides visibility here, separately from the
        // loading state.
        AnimatedVisibility(expanded) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {

                HorizontalDivider()

                Text(
                    text = item.description,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 5.dp, vertical = 14.dp)
                )

                HorizontalDivider()

            }
        }
    }

}
