/*
 * Shows the demo-mode onboarding screen and reports the user's choice back instead of navigating
 * itself. Skip posts ACTION_SKIP, and start-trial opens the stored trial page URL and then posts
 * ACTION_OK, both under the key "DemoModeFragment" in the onboarding graph entry's
 * SavedStateHandle.
 */
package com.obvoza.components.activities.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvoza.components.ObvozaApplication
import com.obvoza.security.fox.R
import lib.mobile.engine.prefs.SbmPersistenceManager
import lib.mobile.app.ui.databinding.FragmentDemoModeBinding
import javax.inject.Inject

class DemoModeFragment: Fragment() {

    @Inject
    lateinit var mPersistenceManager: SbmPersistenceManager

    /**
     * The browser intent is launched before the result is posted, so if startActivity throws
     * because no app handles the URI, ACTION_OK is never set.
     */
    private fun openTrialPage() {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(mPersistenceManager.getString(SbmPersistenceManager.StringKey.SBM_TRIAL_PAGE))
        startActivity(intent)
        // getBackStackEntry throws IllegalArgumentException unless onboarding_nav_graph is on the
        // back stack, so this fragment has to be shown inside that graph.
        val navController = findNavController()
        navController.getBackStackEntry(R.id.onboarding_nav_graph).savedStateHandle.set("DemoModeFragment", OnboardingAction.ACTION_OK)
    }

    lateinit var binding : FragmentDemoModeBinding

    /**
     * Injection runs here, before inflation, so mPersistenceManager is set before any click
     * listener added in onViewCreated can use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        (context?.applicationContext as ObvozaApplication).appComponent().inject(this)

        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_demo_mode, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener {
            val navController = findNavController()
            navController.getBackStackEntry(R.id.onboarding_nav_graph).savedStateHandle.set("DemoModeFragment", OnboardingAction.ACTION_SKIP)
        }
        binding.startTrialButton.setOnClickListener {
            openTrialPage()
        }
    }
}
