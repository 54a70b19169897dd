package app.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The loading indicator, centred on the screen, while isLoading; the content once it is not. */
@Composable
fun LoadingScreen(isLoading: Boolean, content: @Composable () -> Unit) {
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AVLoadingIndicator(size = 48.dp)
        }
    } else {
        content()
    }
}
