/*
 * Hosts a Compose report screen inside a fragment. The view is a ComposeView whose content wraps
 * AppReportScreen in AppTheme, fed with the navigation arguments.
 */
package com.obvoza.appreport.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import io.AppReportFragmentArgs
import io.AppReportScreen
import app.theme.AppTheme

class AppReportFragment : Fragment() {

    /**
     * Read from the fragment arguments on first access, which throws if none were set.
     */
    private val args: AppReportFragmentArgs by NavArgsLazy(AppReportFragmentArgs::class, ArgumentsProvider(this))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): ComposeView {

        // args is first read during composition, so missing fragment arguments throw at that
        // point, not when the fragment is created.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    AppReportScreen(args)
                }
            }
        }
    }

}
