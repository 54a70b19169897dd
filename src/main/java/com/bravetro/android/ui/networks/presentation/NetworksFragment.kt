/*
 * Shows the networks screen as a Compose UI inside a Fragment, backed by an injected
 * NetworksViewModel. Injection in onCreate must come before the view model is first used in
 * onCreateView. Closing the screen pops the navigation back stack.
 */
package com.bravetro.android.ui.networks.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import di.AppContainer
import javax.inject.Inject
import app.networklist.NetworksViewModel
import ui.networks.compose.NetworksRoute
import app.theme.AppTheme

class NetworksFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The factory is resolved lazily on first access, which happens after onCreate has injected
     * viewModelFactory.
     */
    private val viewModel: NetworksViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // Keyed on the fragment, so recompositions reuse one lambda instead of passing
                // NetworksRoute a new onClose each time.
                val onBack: () -> Unit = remember(this@NetworksFragment) {
                    { findNavController().popBackStack() }
                }
                NetworksRoute(
                    viewModel = viewModel,
                    onClose = onBack
                )
            }
        }
    }
}
