package app.history.filter

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon of a history row's type: a material icon, or a drawable resource (the port-scanning
 * row's).
 */
sealed class HistoryIcon {
    data class PainterIcon(val painter: ImageVector) : HistoryIcon()
    data class ResourceIcon(val resId: Int) : HistoryIcon()
}
