/*
 * Shows the problem-category picker as a Compose screen inside a fragment. When a category is
 * tapped, the fragment logs it and navigates to the description screen, passing the chosen
 * Category in the bundle under the "category" key.
 */
package com.obvoza.log.report_problem.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.log.LogCategory
import app.logging.logInfo
import app.resources2.ViewIdRes
import app.theme.AppTheme
import com.obvoza.log.report_problem.Category
import report_problem.ui.ProblemCategoryScreen

class ProblemCategoryFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The click lambda is remembered with this fragment as its key, so
                    // recomposition reuses one callback instance instead of handing the screen a
                    // new lambda each time.
                    ProblemCategoryScreen(
                        onCategoryClick = remember(this@ProblemCategoryFragment) {
                            { category: Category ->
                                logInfo(LogCategory.LOGS, "Report problem chosen category: $category")
                                // An enum can go into bundleOf because every enum is Serializable,
                                // and the "category" key must match the argument the description
                                // screen reads through its generated args.
                                this@ProblemCategoryFragment.findNavController().navigate(
                                    ViewIdRes.problem_description_fragment_global,
                                    bundleOf("category" to category),
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
