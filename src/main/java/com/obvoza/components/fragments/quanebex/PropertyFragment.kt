/*
 * Displays PropertyNorleVanScreen from a Fragment through a ComposeView themed with AppTheme. It
 * passes in propertyInfo taken from the navigation arguments.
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
import quanebex.PropertyFragmentArgs
import quanebex.PropertyNorleVanScreen

class PropertyFragment : Fragment() {
    val args : PropertyFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The value returned by the super call is ignored. The fragment's view is the ComposeView
        // built below, so this method returns a non-null view even though its declared return type
        // allows null.
        super.onCreateView(inflater, container, savedInstanceState)
        return requireContext().let {
            ComposeView(it).apply {
                setContent {
                    AppTheme {
                        PropertyNorleVanScreen(args.propertyInfo)
                    }
                }
            }
        }
    }
}
