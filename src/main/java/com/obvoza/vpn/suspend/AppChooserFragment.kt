/*
 * Shows a Compose app chooser inside a fragment and, when an app is picked, returns its package
 * name plus the suspension minutes it received as a navigation argument. The result goes to the
 * previous destination as a fragment result, and the fragment then pops itself. The listener must
 * read the bundle with the keys in AppChooserScreenInput.
 */
package com.obvoza.vpn.suspend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.chooser.AppChooserFragmentArgs
import app.chooser.AppChooserScreen
import app.theme.AppTheme

class AppChooserFragment : Fragment() {

    /**
     * Holds the navigation arguments, not a view model; only minutesToSuspend is read, and it is
     * copied into the result bundle unchanged.
     */
    private val viewModel by navArgs<AppChooserFragmentArgs>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // Keyed on the fragment, so recomposition reuses the same callback lambda instead
                // of building a new one each time.
                AppChooserScreen(appChosenCallback = remember(this@AppChooserFragment) {
                    {
                        onAppSelected(
                            this@AppChooserFragment,
                            it
                        )
                    }
                })
            }
        }
    }

    companion object {
        private fun onAppSelected(fragment: AppChooserFragment, appPackage: String) {
            fragment.setFragmentResult(
                AppChooserScreenInput.REQUEST_KEY, bundleOf(
                    AppChooserScreenInput.APP_PACKAGE to appPackage,
                    AppChooserScreenInput.MINUTES_TO_SUSPEND to fragment.viewModel.minutesToSuspend
                )
            )
            // The result is set before navigating up, so the listener on the previous destination
            // gets it when that destination becomes active again.
            fragment.findNavController().navigateUp()
        }
    }
}

object AppChooserScreenInput {
    /**
     * Each key is the class simple name plus a suffix, e.g. "AppChooserFragment.Request", so the
     * keys do not clash with other fragments' result keys.
     */
    val REQUEST_KEY = AppChooserFragment::class.java.simpleName + ".Request"
    val APP_PACKAGE = AppChooserFragment::class.java.simpleName + ".AppPackage"
    val MINUTES_TO_SUSPEND = AppChooserFragment::class.java.simpleName + ".MinutesToSuspend"
}
