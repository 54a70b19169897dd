/*
 * Shows the what's-new screen in Jetpack Compose. WhatsNewScreen obtains a WhatsNewViewModel,
 * reports the opening through it once, and then draws Content. Content stacks a title, a card that
 * lists every entry of whatsNewFeatures through Feature, and a full-width button that passes
 * clicks straight to the caller's onContinueClick. Feature draws one entry as an icon beside a
 * bold title and a gray description, all resolved from resource ids.
 */
package whatsnew

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import common.appTextStyle
import com.obvoza.security.fox.R

@Composable
fun WhatsNewScreen(openedByUser: Boolean, onContinueClick: () -> Unit) {
    // The Android factory builds the view model with the application, which it needs as an
    // AndroidViewModel. The current ViewModelStoreOwner keeps the result, so recompositions reuse
    // the same instance instead of injecting again.
    val viewModel: WhatsNewViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // Report the opening once when the screen enters the composition
    LaunchedEffect(null) {
        // Because the key is the constant null, a later change of openedByUser does not restart
        // the effect, so only the first value is reported.
        viewModel.reportOpened(openedByUser)
    }
    Content(onContinueClick = onContinueClick)
}

@Composable
private fun Content(onContinueClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(40.dp))
        Text(
            text = stringResource(R.string.whats_new_title),
            textAlign = TextAlign.Center,
            style = appTextStyle(MaterialTheme.typography.headlineMedium)
        )
        Spacer(Modifier.height(40.dp))
        // weight(1f) gives the card all the height left after the spacers, the title and the
        // button, which keeps the button at the bottom of the screen.
        Card(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Card content is a ColumnScope, so the features stack vertically in list order.
            whatsNewFeatures.forEach { Feature(it) }
        }
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = onContinueClick,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(R.string.whats_new_next))
        }
    }
}

@Composable
private fun Feature(feature: WhatsNewFeature) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val iconModifier = Modifier.size(32.dp)
        // Each icon kind uses the matching Icon overload: a drawable resource id goes through
        // painterResource, and an ImageVector is passed directly. Both get the same 32 dp size.
        when (feature.icon) {
            is WhatsNewFeature.FeatureIcon.Resource -> Icon(
                painter = painterResource((feature.icon as WhatsNewFeature.FeatureIcon.Resource).icon),
                contentDescription = null,
                modifier = iconModifier
            )
            is WhatsNewFeature.FeatureIcon.Vector -> Icon(
                imageVector = (feature.icon as WhatsNewFeature.FeatureIcon.Vector).icon,
                contentDescription = null,
                modifier = iconModifier
            )
        }
        // The title and description sit in a nested column beside the icon. They carry the
        // meaning, since the icons have no content description.
        Column {
            Text(
                text = stringResource(feature.title),
                fontWeight = FontWeight.Bold,
                style = appTextStyle(MaterialTheme.typography.titleMedium)
            )
            Text(
                text = stringResource(feature.description),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
