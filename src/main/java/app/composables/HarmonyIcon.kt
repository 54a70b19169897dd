/*
 * Stacks the app's mark image over two lines of text from string resources, a title in titleMedium
 * and a byline in bodyMedium. Both use the app font and are centred under the image. The caller's
 * modifier applies to the whole column.
 */
package app.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.obvoza.security.fox.R
import app.theme.withAppFont

@Composable
fun HarmonyIcon(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null contentDescription, screen readers skip the image and read only the two
        // texts below it.
        Image(
            painter = painterResource(R.drawable.ic_cp_mark_reverse),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.sand_blast_mobile_text),
            style = MaterialTheme.typography.titleMedium.withAppFont(),
        )
        Text(
            text = stringResource(R.string.by_check_point),
            style = MaterialTheme.typography.bodyMedium.withAppFont(),
        )
    }
}
