package whatsnew

import androidx.compose.ui.graphics.vector.ImageVector

data class WhatsNewFeature(
    val icon: FeatureIcon,
    val title: Int,
    val description: Int
) {
    /**
     * An icon is either a resource id or an ImageVector.
     */
    sealed class FeatureIcon {
        data class Resource(val icon: Int) : FeatureIcon()
        data class Vector(val icon: ImageVector) : FeatureIcon()
    }
}
