/*
 * Immutable snapshot of the screen's contents; the defaults describe a loading screen with no
 * icon, text or items.
 */
package app.norlevan

import androidx.annotation.DrawableRes

data class NorleVanUiState(
    val isLoading: Boolean = true,
    @param:DrawableRes val iconRes: Int? = null,
    val title: String = "",
    val subTitle: String = "",
    val descriptionItems: List<DescriptionItem> = emptyList(),
    val extraData: String = ""
)
