/*
 * Shows the what's-new screen as Compose content inside a fragment, themed by HarmonyTheme and
 * given the openedByUser navigation argument.
 */
package com.obvoza.whats_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.theme2.HarmonyTheme
import androidx.compose.ui.platform.ComposeView
import whatsnew.WhatsNewFragmentArgs
import whatsnew.WhatsNewScreen

class WhatsNewFragment : Fragment() {
    /**
     * Resolved lazily from the fragment arguments on first read, which happens inside composition.
     */
    val viewModel by navArgs<WhatsNewFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            HarmonyTheme {
                WhatsNewScreen(viewModel.openedByUser) {
                    // Closing goes through the back dispatcher, so registered back callbacks run
                    // first.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }
}
