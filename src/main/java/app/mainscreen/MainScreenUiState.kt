/*
 * Bundles the main screen's display values into one immutable snapshot, so any change means
 * building a new copy rather than mutating fields.
 */
package app.mainscreen

import androidx.annotation.ColorRes
import app.res.ColorIds
import app.scan.ui.StatusState

/**
 * The defaults describe an idle status, empty texts, no banner, sheet or card, and the safe title
 * color.
 */
data class MainScreenUiState(
    val bannerState: WarningBannerState? = null,
    val statusCenterState: StatusState = StatusState.IdleMode,
    val bottomNavState: BottomNavState = BottomNavState(),
    val bottomSheetContent: NavDestination? = null,
    val topTitleText: String = "",
    @ColorRes val topTitleColor: Int = ColorIds.safe_title_color,
    val scanTextSwitcherText: String = "",
    val scanTextSwitcherVisible: Boolean = false,
    val noConnectivityVisible : Boolean = false,
    val saseCardState: SaseCardState? = null,
)
