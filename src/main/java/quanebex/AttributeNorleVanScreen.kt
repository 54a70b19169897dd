/*
 * Shows the NorleVan screen for one detected device attribute. It obtains a view model, collects
 * its UI state flow, and passes the attribute to it in a launched effect.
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

import app.norlevan.AttributeNorleVanViewModel
import app.norlevan.NorleVanScreen

import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo

@Composable
fun AttributeNorleVanScreen(attributeInfo: DeviceDetectedAttributeInfo) {
  // Reuses the view model already held by the current ViewModelStoreOwner, or creates one with the
  // AndroidViewModelFactory built from the application context.
  val viewModel: AttributeNorleVanViewModel = viewModel(
      factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
          LocalContext.current.applicationContext as Application))
  val uiState by viewModel.uiStateFlow.collectAsState()
  // Constant key: the view model is initialized once per composition.
  LaunchedEffect(key1 = null) { viewModel.initialize(attributeInfo) }
  NorleVanScreen(uiState)
}
