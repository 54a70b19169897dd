package app.norlevan

import androidx.annotation.ColorRes

/**
 * riskColorRes must be a color resource id. It colors only riskText.
 */
data class DescriptionItem(
    @param:ColorRes val riskColorRes: Int,
    val riskText: String,
    val text: String
)
