/*
 * Shows the history list as a Compose screen built from the navigation arguments this fragment was
 * opened with. When the screen reports an app, the fragment logs the app's id and risk level. It
 * then navigates to that app's report with its id, package name and risk level.
 */
package com.obvoza.history.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.history.filter.HistoryListFragmentArgs
import app.history.filter.HistoryListScreen
import app.log.LogCategory
import app.logging.log
import app.resources2.NavigationActions
import app.theme2.HarmonyTheme
import com.gallarix.core.policy.enums.RiskLevel
import navigation.navigateSafely

class HistoryListFragment : Fragment() {

    private val navArgs: HistoryListFragmentArgs by navArgs()

    /**
     * Returns the navigation arguments unchanged; the list screen receives them directly.
     */
    private val viewModel: HistoryListFragmentArgs
        get() = navArgs

    private fun openAppDetails(appId: String, riskLevel: RiskLevel, packageName: String) {
        log(
            LogCategory.HISTORY,
            "Opening app details of app [riskLevel=$riskLevel, appId=$appId]"
        )
        findNavController().navigateSafely(
            NavigationActions.actionGoToAppReport(appId, packageName, riskLevel)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // ret is set inside apply, so the view can be returned after its content has been set.
        var ret: ComposeView
        ComposeView(requireContext()).apply {
            ret = this
            setContent {
                HarmonyTheme {
                    // If the screen reports a null risk level, RiskLevel.UN is used before
                    // navigating.
                    HistoryListScreen(viewModel) { appId, risk, packageName -> openAppDetails(appId, risk ?: RiskLevel.UN, packageName) }
                }
            }
        }
        return ret
    }
}
