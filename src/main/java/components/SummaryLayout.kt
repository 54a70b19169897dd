package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.composables.LoadingScreen

/**
 * A summary screen's frame: the loading indicator while loading, then the error message (a string
 * resource) centred when there is one, else the content.
 */
@Composable
fun SummaryLayout(loading: Boolean, errorMessage: Int?, content: @Composable () -> Unit) {
    LoadingScreen(loading) {
        if (errorMessage != null) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = stringResource(errorMessage))
            }
        } else {
            content()
        }
    }
}
