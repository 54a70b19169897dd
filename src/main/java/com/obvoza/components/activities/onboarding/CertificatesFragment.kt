package com.obvoza.components.activities.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.onboarding3.CertificateScreen
import app.theme.AppTheme

/**
 * The certificate step of onboarding, opened on its own from the settings: once it is done the
 * user goes back to where they came from.
 */
class CertificatesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                AppTheme {
                    CertificateScreen(showSkip = false) { findNavController().popBackStack() }
                }
            }
        }
}
