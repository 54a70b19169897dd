/*
 * Displays the NorleVan screen for a local file threat. It obtains a LocalFileNorleVanViewModel,
 * feeds it the file info once in a launched effect, and renders the state it publishes.
 */
package quanebex

import android.app.Application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import app.norlevan.LocalFileNorleVanViewModel
import app.norlevan.NorleVanScreen

import com.gallarix.core.shared.model.LocalFileThreatInfo

@Composable
fun LocalFileNorleVanScreen(fileInfo: LocalFileThreatInfo) {
  val viewModel: LocalFileNorleVanViewModel = viewModel(
      factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
          LocalContext.current.applicationContext as Application))
  // Recomposes whenever the flow emits; the first frame shows the flow's current value, before
  // initialize has run.
  val uiState by viewModel.uiStateFlow.collectAsState()
  // Constant key: the view model is initialized once per composition.
  LaunchedEffect(key1 = null) { viewModel.initialize(fileInfo) }
  NorleVanScreen(uiState)
}
