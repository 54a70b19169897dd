/*
 * Shows LocalFileNorleVanScreen from a Fragment. onCreateView builds a ComposeView whose content
 * applies AppTheme around the screen. The screen is given localFileThreatInfo from the navigation
 * arguments.
 */
package com.obvoza.components.fragments.quanebex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.theme.AppTheme
import quanebex.LocalFileFragmentArgs
import quanebex.LocalFileNorleVanScreen

class LocalFileFragment : Fragment() {
    /**
     * The delegate resolves lazily. The arguments Bundle is read only when composition first uses
     * args, not when the fragment is created.
     */
    val args: LocalFileFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return requireContext().let {
            ComposeView(it).apply {
                setContent {
                    AppTheme {
                        LocalFileNorleVanScreen(args.localFileThreatInfo)
                    }
                }
            }
        }
    }
}
