package registration.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shown once the user has declined the consent: the app can't be used without it, so the one
 * action left closes it.
 */
@Composable
fun ConsentRejectedScreen(onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ConsentScreenSingletons.declinedTitleContent()
        ConsentScreenSingletons.declinedDialogBodyContent()
        Button(onClick = onClose, content = ComposableSingletons2.buttonLambda)
    }
}
