package quanebex

import android.app.Application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel

import app.norlevan.PropertyThreatInfo
import app.norlevan.NorleVanScreen

import com.gallarix.core.shared.model.PropertyInfo

@Composable
fun PropertyNorleVanScreen(propertyInfo: PropertyInfo) {
  // Uses the Application-aware factory; the cast throws ClassCastException for a non-Application
  // context.
  val viewModel: PropertyThreatInfo = viewModel(
      factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
          LocalContext.current.applicationContext as Application))
  // Collected from the flow's current value, so NorleVanScreen first renders the state held
  // before initialize runs.
  val uiState by viewModel.uiStateFlow.collectAsState()
  // Constant key: the view model is initialized once per composition.
  LaunchedEffect(key1 = null) { viewModel.initialize(propertyInfo) }
  NorleVanScreen(uiState)
}
