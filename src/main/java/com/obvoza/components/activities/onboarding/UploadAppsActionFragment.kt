/*
 * Shows the consent text for uploading apps and records agreement. The agree button stores
 * UPLOAD_APPS_CONSENT as true and then posts ACTION_OK under "UploadAppsActionFragment" in the
 * onboarding graph entry's SavedStateHandle. The screen has no decline path. The four paragraph
 * views get a scrolling movement method so that long text can scroll inside each view.
 */
package com.obvoza.components.activities.onboarding

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvoza.components.ObvozaApplication
import com.obvoza.security.fox.R
import com.gallarix.core.common.logging.Logger2
import lib.mobile.engine.prefs.SbmPersistenceManager
import lib.mobile.app.ui.databinding.FragmentUploadAppsActionBinding
import javax.inject.Inject

class UploadAppsActionFragment : Fragment() {

    @Inject lateinit var persistenceManager: SbmPersistenceManager

    lateinit var binding : FragmentUploadAppsActionBinding

    /**
     * The consent flag is saved before the result is posted, so whatever reacts to ACTION_OK can
     * already read the stored consent.
     */
    private fun agreeToUploadApps() {

        Logger2.info("User agreed to upload apps, moving to onboarding activity")
        persistenceManager.putBoolean(SbmPersistenceManager.DebugFlag.UPLOAD_APPS_CONSENT, true)

        val navController = findNavController()
        // getBackStackEntry throws unless onboarding_nav_graph is on the back stack.
        navController.getBackStackEntry(R.id.onboarding_nav_graph).savedStateHandle.set("UploadAppsActionFragment", OnboardingAction.ACTION_OK)
    }

    /**
     * requireContext throws if the fragment is not attached, and injection has to finish before
     * the agree listener can use persistenceManager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Logger2.info("Creating UploadAppsActionFragment")

        (requireContext().applicationContext as ObvozaApplication).appComponent().inject(this)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upload_apps_action, container,
                false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.info("UploadAppsActionFragment view was created")
        binding.agreeButton.setOnClickListener {
            agreeToUploadApps()
        }

        // Apply scroll wrappers for all long texts
        val scrollingMovementMethod = ScrollingMovementMethod()
        // A single ScrollingMovementMethod instance is shared by all four paragraphs; the text
        // views still need a bounded height for scrolling to take effect.
        binding.firstParagraph.movementMethod = scrollingMovementMethod
        binding.secondParagraph.movementMethod = scrollingMovementMethod
        binding.thirdParagraph.movementMethod = scrollingMovementMethod
        binding.fourthParagraph.movementMethod = scrollingMovementMethod
    }
}
