/*
 * Supplies the onboarding screen with ready-made composable lambdas for its app bar, title and
 * logo slots. Each lambda is a val built once in the object, so every caller shares the same
 * instance. String, image and text-style lookups run only when a lambda is composed, not when the
 * object loads.
 */
package app.onboarding2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.theme2.harmonyTextStyle

// Composable lambdas shared by the onboarding screen.
internal object OnBoardingComposables {
    /**
     * Delegates entirely to OnBoardingAppBar, so the bar's layout and content are defined there.
     */
    internal val appBar: @Composable () -> Unit = {
        OnBoardingAppBar()
    }

    /**
     * The explicit FontWeight.Black overrides whatever weight the style from harmonyTextStyle
     * carries.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResourceIds.sand_blast_mobile_text),
            fontWeight = FontWeight.Black,
            style = harmonyTextStyle(LocalTextStyle.current)
        )
    }

    /**
     * A null contentDescription marks the image as decorative for accessibility. Padding comes
     * before size, so the 24dp square sits inside it: 12+24+12 = 48dp wide and 24+8 = 32dp tall.
     */
    internal val logoImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(DeviceIcons.ic_cp_mark_reverse),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 8.dp)
                .size(24.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}
