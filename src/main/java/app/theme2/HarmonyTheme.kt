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
 * Every accent role and its container share one value, and surface, surfaceVariant and surfaceTint
 * share another, so components render those roles alike.
 */
val colors: ColorScheme =
    darkColorScheme(
        primary = Color(4293154693),
        onPrimary = Color.a(),
        primaryContainer = Color(4293154693),
        onPrimaryContainer = Color.a(),
        secondary = Color(4293154693),
        onSecondary = Color.a(),
        secondaryContainer = Color(4293154693),
        onSecondaryContainer = Color.a(),
        tertiary = Color(4293154693),
        onTertiary = Color.a(),
        tertiaryContainer = Color(4293154693),
        onTertiaryContainer = Color.a(),
        background = Color(4279834907),
        onBackground = Color.e(),
        surface = Color(4280427045),
        onSurface = Color.e(),
        surfaceVariant = Color(4280427045),
        onSurfaceVariant = Color.e(),
        surfaceTint = Color(4280427045),
        error = Color(4293601577),
        onError = Color.a(),
        errorContainer = Color(4287823882),
        onErrorContainer = Color(4294957782),
        outline = Color.c()
    )

@Composable
fun HarmonyTheme(content: @Composable () -> Unit) {
    // MaterialTheme must wrap the Box so that MaterialTheme.colorScheme below reads colors; roles
    // left unset take darkColorScheme defaults.
    MaterialTheme(colorScheme = colors) {
        // Paints the theme background behind the content and sets its default content color.
        Box(
            modifier = Modifier.background(MaterialTheme.colorScheme.a()),
            contentAlignment = Alignment.o()
        ) {
            // Material components read LocalContentColor as their default, so this provider must
            // enclose content().
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.t()) {
                content()
            }
        }
    }
}
