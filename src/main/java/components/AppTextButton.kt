package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * The app's text button: a Material3 TextButton in the theme's colours.
 */
@Composable
fun AppTextButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(onClick = onClick, enabled = enabled, content = content)
}
