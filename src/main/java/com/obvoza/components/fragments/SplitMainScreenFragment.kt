package com.obvoza.components.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.theme.AppTheme
import app.theme2.getComponentFromFragment
import app.ui.inject.SplitMainScreen
import app.ui.main_card.PrivateAccessViewModel
import com.bravetro.android.login.presentation.view.LoginActivity
import javax.inject.Inject

/**
 * The main screen split in two cards: the device's security, which opens the full main screen
 * (its button starts a scan there), and the private access VPN, whose login and connection it
 * drives.
 */
class SplitMainScreenFragment : Fragment() {

    /** Builds the private access view model, whose dependencies come from the VPN graph. */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val privateAccessViewModel: PrivateAccessViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        getComponentFromFragment().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                AppTheme {
                    SplitMainScreen(
                        privateAccessViewModel,
                        onDeviceSecurityClick = { scan -> findNavController().navigate(MainNavigationActions.goToMainScreen(scan)) },
                        onSASELoginClick = { startActivity(Intent(requireContext(), LoginActivity::class.java)) },
                        onSASEVpnClick = { privateAccessViewModel.onConnectionToggle() },
                    )
                }
            }
        }
}
