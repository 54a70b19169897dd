package whatsnew

import h2.d_2

data class WhatsNewFeature(
    val icon: FeatureIcon,
    val title: Int,
    val description: Int
) {
    /**
     * An icon is either a resource id or a d_2 value.
     */
    sealed class FeatureIcon {
        data class Resource(val icon: Int) : FeatureIcon()
        data class Vector(val icon: d_2) : FeatureIcon()
    }
}
