/*
 * Hosts a Compose screen for private access connection control, backed by a view model shared at
 * activity scope. The factory is injected in onCreate, which runs before onCreateView builds the
 * content. Screen callbacks either go straight to view model methods (toggle, reset) or trigger
 * navigation (networks screen, back to the graph start).
 */
package com.bravetro.android.ui.connected

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.navigation.NavigationActions
import navigation.PrivateAccessDashboardContent
import app.theme.AppTheme
import app.ui.main_card.PrivateAccessViewModel
import di.AppContainer

class PrivateAccessDashboardFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * activityViewModels gives one instance per host activity, so other fragments there see the
     * same state and it outlives this fragment.
     */
    private val viewModel: PrivateAccessViewModel by activityViewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // collectAsState recomposes the content on each uiStateFlow emission.
                val uiState by viewModel.uiStateFlow.collectAsState()
                PrivateAccessDashboardContent(
                    uiState = uiState,
                    onConnectionToggle = viewModel::onConnectionToggle,
                    onNetworksClick = ::onChnageNetworkClick,
                    onResetClick = viewModel::resetUiStateFields,
                    onBackClick = ::onPrivateAccessDisabled,
                )
            }
        }
    }

    private fun onChnageNetworkClick() {
        val action = NavigationActions.networksAction()
        findNavController().navigate(action)
    }

    private fun onPrivateAccessDisabled() {
        val navController = findNavController()
        // Pops everything above the graph's start destination, and passing false keeps the start
        // destination on the stack.
        navController.popBackStack(
            navController.graph.startDestinationId,
            false,
        )
    }
}
