/*
 * Defines one dark Material 3 color scheme and a theme wrapper that applies it. HarmonyTheme
 * installs the scheme through MaterialTheme and fills a box with its background color. It then
 * makes primary the default content color, so text and icons without explicit colors draw in
 * primary. Only content composed inside HarmonyTheme sees these colors through
 * MaterialTheme.colorScheme.
 */
package app.theme2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A single color value fills primary, secondary, tertiary and all their containers, each paired
 * with black content. Background, surface and the error roles use their own values, and content on
 * background and surface is gray.
 */
val colors: ColorScheme =
    darkColorScheme(
        primary = Color(4293154693),
        onPrimary = Color.Black,
        primaryContainer = Color(4293154693),
        onPrimaryContainer = Color.Black,
        secondary = Color(4293154693),
        onSecondary = Color.Black,
        secondaryContainer = Color(4293154693),
        onSecondaryContainer = Color.Black,
        tertiary = Color(4293154693),
        onTertiary = Color.Black,
        tertiaryContainer = Color(4293154693),
        onTertiaryContainer = Color.Black,
        background = Color(4279834907),
        onBackground = Color.Gray,
        surface = Color(4280427045),
        onSurface = Color.Gray,
        surfaceVariant = Color(4280427045),
        onSurfaceVariant = Color.Gray,
        surfaceTint = Color(4280427045),
        error = Color(4293601577),
        onError = Color.Black,
        errorContainer = Color(4287823882),
        onErrorContainer = Color(4294957782),
        outline = Color.Cyan
    )

@Composable
fun HarmonyTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colors) {
        // Paints the theme background behind the content and sets its default content color.
        Box(
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            // This runs inside MaterialTheme, so colorScheme.primary here is the value from the
            // scheme above.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primary) {
                content()
            }
        }
    }
}
