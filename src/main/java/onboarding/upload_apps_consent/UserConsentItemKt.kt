/*
 * Draws one consent row: a 30 dp icon, then text in the bodyMedium style, both vertically centered
 * with 24 dp between them. The icon and the text are passed as resource ids and resolved with
 * painterResource and stringResource.
 */
package onboarding.upload_apps_consent

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun UserConsentItem(icon: Int,text: Int,modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the text.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(size = 30.dp)
        )
        // weight(1f) gives the text all the width left after the icon, so long strings wrap rather
        // than push the icon off the row.
        Text(
            modifier = Modifier
                .weight(weight = 1f),
            text = stringResource(text),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
