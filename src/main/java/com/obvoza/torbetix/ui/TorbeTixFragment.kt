/*
 * Hosts a Compose screen inside a fragment, passing the URL from the navigation arguments to
 * TorbeTixScreen inside AppTheme.
 */
package com.obvoza.torbetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.torbetix.TorbeTixFragmentArgs
import app.torbetix.TorbeTixScreen
import app.theme.AppTheme

class TorbeTixFragment : Fragment() {
    /**
     * navArgs reads these lazily from the fragment's arguments bundle on first access, which here
     * happens during composition.
     */
    private val viewModel: TorbeTixFragmentArgs by navArgs()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                TorbeTixScreen(viewModel.url)
            }
        }
    }

}
