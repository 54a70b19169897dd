/*
 * Closed set of actions: two without data, one carrying a RecentApp, one carrying an AppType.
 */
package myapps

import com.obvoza.components.ui.main.bottom.apps.AppType

sealed class AppAction {
    data object Close : AppAction()
    data object OpenQuaneBex : AppAction()
    data class OpenAppReport(val app: RecentApp) : AppAction()
    data class OpenAppAnalysis(val appType: AppType) : AppAction()
}
