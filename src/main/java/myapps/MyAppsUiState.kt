/*
 * Immutable screen state for an installed-apps view, holding category counters, recent apps and a
 * loader flag.
 */
package myapps

import components.HmCategoryCounterData

/**
 * Only the title lacks a default, so a new state shows the loader, has no recent apps and leaves
 * malwareDetectedCounter null until set.
 */
data class MyAppsUiState(
    val installedAppsTitle: String,
    val playAppsCounter: HmCategoryCounterData<AppAction> = HmCategoryCounterData(),
    val systemAppsCounter: HmCategoryCounterData<AppAction> = HmCategoryCounterData(),
    val unknownSourceCounter: HmCategoryCounterData<AppAction> = HmCategoryCounterData(),
    val versionScannedCounter: HmCategoryCounterData<AppAction> = HmCategoryCounterData(),
    val malwareRemovedCounter: HmCategoryCounterData<AppAction> = HmCategoryCounterData(),
    val malwareDetectedCounter: HmCategoryCounterData<AppAction>? = null,
    val recent: List<RecentApp> = emptyList(),
    val showLoader: Boolean = true,
)
