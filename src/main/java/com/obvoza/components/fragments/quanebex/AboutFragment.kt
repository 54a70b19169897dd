/*
 * Shows the about screen from a Fragment. onCreateView creates a ComposeView from the fragment's
 * context and sets its content to the prebuilt themedAboutContent composable. That composable
 * supplies everything drawn.
 */
package com.obvoza.components.fragments.quanebex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import quanebex.AboutComposableSingletons

class AboutFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return requireContext().let {
            ComposeView(it).apply {
                setContent(AboutComposableSingletons.themedAboutContent)
            }
        }
    }

}
