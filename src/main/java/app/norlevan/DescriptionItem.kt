package app.norlevan

/**
 * A plain value holder; as a data class, items with equal fields are equal.
 */
data class DescriptionItem(
    val riskColorRes: Int,
    val riskText: String,
    val text: String
)
