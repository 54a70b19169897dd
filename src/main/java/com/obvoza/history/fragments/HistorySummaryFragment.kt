/*
 * Shows the history summary as a Compose screen and opens the history list from it. The screen
 * calls openHistoryList with the entry types to show and two flags. The fragment turns the types
 * into their enum names and navigates with HistorySummaryDirections. The options menu also has a
 * full-history item, which opens the list with every type and both flags false.
 */
package com.obvoza.history.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.history.filter.HistorySummaryScreen
import app.log.AppLogger
import app.log.LogCategory
import app.resources2.MenuRes
import app.resources2.ViewIdRes
import app.theme2.HarmonyTheme
import com.obvoza.history.db.HistoryItemType
import navigation.navigateSafely

class HistorySummaryFragment : Fragment(), MenuProvider {

    /**
     * For example, [APP_SCANNED, SITE_BLOCKED] becomes the array ["APP_SCANNED", "SITE_BLOCKED"]
     * in the navigation arguments.
     */
    private fun openHistoryList(typesToShow: List<HistoryItemType>, showOnlyWithRisk: Boolean, hideDropDownMenu: Boolean) {
        try {
            findNavController().navigateSafely(
                HistorySummaryDirections
                    .actionGoToHistoryList(
                        typesToShow.map { it.name }.toTypedArray(),
                        showOnlyWithRisk,
                        hideDropDownMenu
                    )
            )
        } catch (exception: Exception) {
            // If navigating throws an exception, it is logged at debug level with the requested
            // types and not rethrown.
            AppLogger.debugWithThrowable(LogCategory.HISTORY, "Failed to open history list of types: $typesToShow", exception)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(MenuRes.history_summary_menu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            ViewIdRes.full_history -> {
                AppLogger.error(LogCategory.HISTORY, "Opening full history")
                openHistoryList(HistoryItemType.values().toList(), false, false)
                return true
            }
        }

        // Any item other than full_history is reported as not handled.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        var ret: ComposeView
        ComposeView(requireActivity()).apply {
            ret = this
            setContent {
                HarmonyTheme {
                    // The function reference gives the screen the same three-argument callback
                    // that the menu item uses.
                    HistorySummaryScreen(::openHistoryList)
                }
            }
        }

        return ret
    }
}
