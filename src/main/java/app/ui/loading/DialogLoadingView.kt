package app.ui.loading

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** The loading indicator shown while a list or dialog content loads. */
@Composable
fun DialogLoadingView() {
    CircularProgressIndicator()
}
