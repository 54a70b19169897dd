/*
 * Hosts the problem-description screen for the category taken from navigation arguments, and on
 * completion sends the user back to settings. Injection in onAttach must come before onCreateView,
 * which reads the SASE setting once to choose between the combined and the plain settings
 * destination.
 */
package com.obvoza.log.report_problem.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.prefs2.AppSettings
import app.theme.AppTheme
import app.theme2.getComponentFromFragment
import com.obvoza.components.fragments.NavigationActions
import javax.inject.Inject
import navigation.navigateSafely
import report_problem.ui.ProblemDescriptionFragmentArgs
import report_problem.ui.problemDescriptionScreen

class ProblemDescriptionFragment : Fragment() {

    @Inject
    lateinit var persistenceManager: AppSettings

    val args by navArgs<ProblemDescriptionFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // persistenceManager is lateinit and first read in onCreateView, so this injection must
        // happen before then or that read throws.
        getComponentFromFragment().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            // The setting is read once per view creation, so a change while this screen is shown
            // takes effect only when the view is recreated.
            val isSaseEnabled = persistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED)
            setContent {
                AppTheme {
                    problemDescriptionScreen(
                        args.category,
                        onComplete = remember(this@ProblemDescriptionFragment, isSaseEnabled) {
                            {
                                val navController = this@ProblemDescriptionFragment.findNavController()
                                // Pops everything above the graph's start destination but keeps
                                // the start itself, so the report screens are off the back stack
                                // before settings opens.
                                navController.popBackStack(navController.graph.startDestinationId, false)
                                navController.navigateSafely(
                                    if (isSaseEnabled) NavigationActions.goToCombinedSettings() else NavigationActions.goToSettings()
                                )
                            }
                        }
                    )
                }
            }
        }
}
