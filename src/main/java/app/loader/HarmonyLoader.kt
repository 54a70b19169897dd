/*
 * Shows a looping Lottie loading animation centred in a column, with an optional text label below
 * it.
 */
package app.loader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import app.theme.size14Normal
import app.res.RawIds
import app.res.StringIds

@Composable
fun HarmonyLoader(
    modifier: Modifier = Modifier,
    size: Dp = 94.dp,
    showText: Boolean = true,
    text: String? = null,
    textStyle: TextStyle = MaterialTheme.typography.size14Normal()
) {
    // Loads the composition from a raw resource; it is null until loading finishes, and the
    // animation draws nothing meanwhile.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(RawIds.harmony_loader_animation)
    )
    
    // Int.MAX_VALUE iterations keeps the animation repeating for as long as the loader is on
    // screen.
    val progress by animateLottieCompositionAsState(
        composition,
        restartOnPlay = false,
        iterations = Int.MAX_VALUE
    )
    
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Progress is passed as a lambda so each frame's value is read at draw time instead of
        // recomposing the column.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.size(size)
        )
        
        // The 16 dp gap and the label appear only when showText is true; a null text falls back to
        // the loading string, while an empty string is shown as empty.
        if (showText) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = text ?: stringResource(StringIds.loading),
                style = textStyle
            )
        }
    }
}
