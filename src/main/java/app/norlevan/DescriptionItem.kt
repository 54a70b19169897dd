package app.norlevan

import androidx.annotation.ColorRes

/**
 * A plain value holder; as a data class, items with equal fields are equal.
 * riskColorRes must be a color resource id. It colors only riskText.
 */
data class DescriptionItem(
    @param:ColorRes val riskColorRes: Int,
    val riskText: String,
    val text: String
)
