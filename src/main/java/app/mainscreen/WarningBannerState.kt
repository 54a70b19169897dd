package app.mainscreen

/**
 * Content of a warning banner: its text and background color.
 */
data class WarningBannerState(
    val text: String,
    val backgroundColor: Int
)
