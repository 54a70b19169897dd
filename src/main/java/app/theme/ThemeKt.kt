/*
 * Wraps content in a dark Material 3 theme built from a fixed color scheme and the shared
 * typography, on a full-screen surface painted with the background color.
 */
package app.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

val colorScheme: ColorScheme =
    darkColorScheme(
        background = Color(0xFF161E2C),
        surface = Color(0xFF161E2C),
        onSurface = Color.White,
        outline = Color.White,
    )

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, typography = typography) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            // Overrides the content color the Surface derives from its background, so uncolored
            // text and icons draw pure white rather than the scheme's onBackground, which this
            // scheme leaves at its default.
            CompositionLocalProvider(LocalContentColor provides Color.White) {
                content()
            }
        }
    }
}
