/*
 * Draws one entry of the app chooser as a card with the app icon, the bold app name over the
 * smaller package name, and a trailing arrow. It keeps no state of its own. Everything shown comes
 * from the AppChooserApp passed in, and a tap anywhere on the card hands the package name back
 * through onClick.
 */
package app.chooser

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.resources2.DeviceIcons

/**
 * The caller's modifier comes first in the chain and clickable is appended after it, so anything
 * the list adds, such as item animation, wraps the clickable card.
 */
@Composable
fun AppChooserItem(modifier: Modifier, app: AppChooserApp, onClick: (appName: String) -> Unit) {
    // The whole card is clickable and reports appPackageName, the same value AppChooserContent uses as
    // the item key.
    Card(modifier = modifier.clickable{ onClick.invoke(app.appPackageName) }) {
        Row(modifier = Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null appIcon falls back to the platform default app icon. Both images are 64dp,
            // so rows line up either way.
            if(app.appIcon != null) {
                Image(app.appIcon, contentDescription = null, modifier = Modifier.size(64.dp))
            } else {
                Image(painterResource(android.R.drawable.sym_def_app_icon), contentDescription = null, modifier = Modifier.size(64.dp))
            }
            // Weight 1 gives the text column all the width left after the icon and the arrow, so
            // long names wrap inside it while the arrow stays pinned to the end edge.
            Column(modifier = Modifier.weight(1.0F), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(app.appName, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(app.appPackageName, style = MaterialTheme.typography.bodySmall)
            }
            Image(painterResource(DeviceIcons.arrow_right), contentDescription = null, modifier = Modifier.align(Alignment.CenterVertically))
        }
    }
}
