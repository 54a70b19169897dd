/*
 * Asks the user to grant notification listener access and reports the choice through the
 * onboarding graph entry's SavedStateHandle under TAG. Open-settings posts
 * ACTION_OPEN_NOTIFICATION_SETTING and skip posts ACTION_SKIP; this fragment opens no settings
 * screen itself. A "don't ask again" checkbox is shown only when the SHOW_DONT_ASK_AGAIN_BUTTON
 * argument is true, and each toggle is saved at once through the injected persistence manager.
 */
package com.obvoza.components.activities.onboarding

import android.os.Bundle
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
import lib.mobile.app.ui.databinding.FragmentNotificationListenerBinding
import javax.inject.Inject

class NotificationListenerFragment: Fragment() {

    /**
     * TAG is the class's simple name, and it also serves as the SavedStateHandle key for this
     * fragment's results.
     */
    companion object {
        @JvmField
        val TAG: String = NotificationListenerFragment::class.java.simpleName
    }

    @Inject
    lateinit var mPersistenceManager: SbmPersistenceManager

    lateinit var binding : FragmentNotificationListenerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Logger2.info("Creating UploadAppsActionFragment")

        (context?.applicationContext as ObvozaApplication).appComponent().inject(this)
        binding = DataBindingUtil.inflate(inflater, R.layout.notification_listener_fragment, container,
                false)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle and a missing key both give false, so the checkbox stays
        // hidden unless a caller passes true.
        val showDontAskAgainButton: Boolean = arguments?.getBoolean("SHOW_DONT_ASK_AGAIN_BUTTON", false) ?: false
        binding.openSettingsButton.setOnClickListener {
            val navController = findNavController()
            // getBackStackEntry throws unless onboarding_nav_graph is on the back stack, so this
            // screen has to live inside that graph.
            navController.getBackStackEntry(R.id.onboarding_nav_graph).savedStateHandle.set(TAG, OnboardingAction.ACTION_OPEN_NOTIFICATION_SETTING)
        }
        binding.skipButton.setOnClickListener {
            val navController = findNavController()
            navController.getBackStackEntry(R.id.onboarding_nav_graph).savedStateHandle.set(TAG, OnboardingAction.ACTION_SKIP)
        }

        val checkBox = binding.dontAskAgainCheckBox
        if (showDontAskAgainButton) {
            checkBox.visibility = View.VISIBLE
            // The flag is written on every change, so unchecking writes false again; nothing is
            // written while the box is hidden.
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                mPersistenceManager.setNotificationListenerDontAskAgain(isChecked)
            }
        }
        else {
            // GONE rather than INVISIBLE, so the hidden checkbox takes up no layout space.
            checkBox.visibility = View.GONE
        }
    }
}
