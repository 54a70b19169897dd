/*
 * Shows a searchable list of downloads and passes each user action to MyFilesViewModel.
 * MyFilesScreen obtains the view model and its UI state, then hands both down to MyFilesContent.
 * The search, open and remove callbacks go straight to the view model. Save goes through an
 * activity launcher instead: the view model builds the intent, and the launcher's result comes
 * back through onSaveLocationPicked.
 */
package app.downloads

import android.app.Application
import android.content.ActivityNotFoundException
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import components.InnerScreenHeader
import kotlinx.coroutines.launch
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.logging.error
import app.log.LogCategory
import com.obvoza.security.fox.R
import app.obdelix.ui.MyFilesItem
import app.obdelix.ui.ObdeLix

@Composable
fun MyFilesScreen(onClose: () -> Unit) {
    // The AndroidViewModelFactory gives the view model the Application, and viewModel() returns
    // the same instance on every recomposition for the current owner.
    val viewModel: MyFilesViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    val state by remember { viewModel.uiState }
    // The launcher must be registered during composition, so it is created here and reused for
    // every save click.
    val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(), viewModel::onSaveLocationPicked)
    val coroutineScope = rememberCoroutineScope()
    InnerScreenHeader(stringResource(R.string.my_files), onClose) {
        // The trailing lambda is the onSaveClick callback, and it is the only action routed
        // through the coroutine scope and the launcher.
        MyFilesContent(
            state,
            viewModel::onSearchChanged,
            viewModel::openDownload,
            viewModel::removeDownload,
        ) { download ->
            coroutineScope.launch {
                // An ActivityNotFoundException, thrown when no activity can handle the save
                // intent, is caught and logged so a save click cannot crash the screen.
                try {
                    saveLauncher.launch(viewModel.createSaveIntent(download))
                } catch (e: ActivityNotFoundException) {
                    error(LogCategory.ONP_THREAT_EMULATION, "Failed to launch save intent", e)
                }
            }
        }
    }
}

/**
 * Holds no state except the search text, so the preview can drive it with a fixed MyFilesState and
 * no-op callbacks.
 */
@Composable
private fun MyFilesContent(
    state: MyFilesState,
    onSearchChanged: (String) -> Unit,
    onOpenClick: (ObdeLix) -> Unit,
    onRemoveClick: (ObdeLix) -> Unit,
    onSaveClick: (ObdeLix) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The typed text is kept locally; every change is also reported upwards
        var searchText by rememberSaveable { mutableStateOf("") }
        // rememberSaveable keeps the text across recompositions and when the activity is
        // recreated.
        OutlinedTextField(
            value = searchText,
            onValueChange = {
                searchText = it
                onSearchChanged(it)
            },
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        )
        // weight(1f) lets the list take all height left under the search field, and the stable
        // per-item keys let animateItem animate rows as they move.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Downloads are keyed by their url
            items(state.downloads, key = { it.downloadInfo.url.orEmpty() }) { download ->
                MyFilesItem(download, onOpenClick, onSaveClick, onRemoveClick, Modifier.animateItem())
            }
        }
    }
}

/**
 * Renders four samples that alternate createSample(false) and createSample(true), so both variants
 * appear side by side.
 */
@Preview
@Composable
private fun MyFilesContentPreview() {
    MyFilesContent(
        MyFilesState(
            listOf(
                ObdeLix.createSample(false),
                ObdeLix.createSample(true),
                ObdeLix.createSample(false),
                ObdeLix.createSample(true),
            )
        ),
        {},
        {},
        {},
        {},
    )
}
