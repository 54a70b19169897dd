package shared.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res.DrawableIds

/**
 * The app's logo, as the main screen's app bar shows it.
 */
@Composable
fun AppLogo() {
    Image(painterResource(DrawableIds.harmony_icon), contentDescription = null)
}
