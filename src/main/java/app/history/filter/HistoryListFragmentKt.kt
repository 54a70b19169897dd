/*
 * Builds a Compose screen that lists grouped history items, with an optional panel of category
 * filter chips above them. It gets a HistoryListViewModel through the Android view-model factory
 * and passes the navigation args to it once. From then on, the view model's uiState drives the
 * loading flag, the chosen filters and the filtered groups. Tapping a chip sends a new selection
 * list back through setSelectedFilters, and the local expanded flag shows or hides the chip panel.
 */
package app.history.filter

import android.app.Application

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import com.gallarix.core.policy.enums.RiskLevel

import app.history.FilterOption
import app.history.HistoryListViewModel

import app.resources2.StringResourceIds

import app.composables.LoadingScreen

@Composable
internal fun HistoryListScreen(
    args: HistoryListFragmentArgs,
    onItemClick: Function3<String, RiskLevel?, String, Unit>,
) {

    // The factory builds the view model with the Application, so the cast assumes the application
    // context is an Application instance.
    val viewModel = viewModel<HistoryListViewModel>(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )

    // Uses remember rather than rememberSaveable, so the panel starts closed again after a
    // configuration change.
    var expanded by remember { mutableStateOf(false) }


    // A constant key runs this once each time the screen enters composition; new args during
    // recomposition do not call initialize again.
    LaunchedEffect(key1 = null) {
        viewModel.initialize(args)
    }

    // The uiState reference is captured once, and the delegated read makes this composable
    // recompose when that state changes.
    val uiState by remember { viewModel.uiState }

    LoadingScreen(
        isLoading = uiState.loading,
        content = {

            Column(modifier = Modifier.padding(8.dp).fillMaxSize(),) {

                // Hiding the menu removes only the controls; filters already held in uiState still
                // shape filteredItems.
                if(!args.hideDropDownMenu)
                {
                    // Each dismiss call flips expanded, so the same callback both opens and closes
                    // the chip panel.
                    FilteringHistoryItems(expanded,
                        onDismissMenu = { expanded = !expanded }
                    )
                    Filters(
                        visible = expanded,
                        selected = uiState.selectedFilters,
                        onFiltersChanged = viewModel::setSelectedFilters,
                        modifier = Modifier.Companion.fillMaxWidth(),
                    )
                }
                // With no groups, only the filter controls, if any, are drawn below the loading
                // screen.
                if(uiState.filteredItems.isNotEmpty()) {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // Group titles serve as item keys, so they must be unique, since
                            // LazyColumn rejects duplicate keys; animateItem relies on them to
                            // animate reordering.
                            items(uiState.filteredItems, key = { it.title }) { group ->
                                HistoryListContent(group.title, group.items, Modifier.animateItem(), onItemClick)
                            }
                        }

                }
            }
        }
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Filters(
    visible: Boolean,
    selected: List<FilterOption>,
    onFiltersChanged: (List<FilterOption>) -> Unit,
    modifier: Modifier
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Column(
            modifier =
                modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(StringResourceIds.history_filter_by_category)
            )

            // The caller's modifier is applied again here, so its fillMaxWidth affects both the
            // column and the row.
            FlowRow(
                modifier = modifier.background(MaterialTheme.colorScheme.background),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Selection is tested by equality against the given list, so a chip is on when any
                // equal option is present.
                FilterOption.getAllOptions().forEach { option ->
                    val isSelected = selected.contains(option)

                    FilterChip(
                        selected = isSelected,
                        onClick = {
                            val updated = selected.toMutableList().apply {
                                if (isSelected) {
                                    remove(option)
                                } else {
                                    add(option)
                                }
                            }
                            onFiltersChanged(updated)
                        },
                        label = {
                            Text(text = stringResource(option.label))
                        },
                        shape = RoundedCornerShape(15.dp)
                    )
                }
            }
        }
    }
}
