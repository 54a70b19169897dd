/*
 * Shows an onboarding screen that sends the user to turn off the background services notification
 * channel. Skip writes ACTION_SKIP into the onboarding graph's saved state under the key
 * "HideNotificationFragment". OK opens system notification settings for a result. On return the
 * channel is checked, and ACTION_OK is written under the same key only if the channel is now
 * disabled.
 */
package com.obvoza.components.activities.notification

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.onboarding.OnboardingAction
import com.obvoza.components.notifications.channels.NotificationChannels
import com.obvoza.security.fox.R
import com.gallarix.core.common.logging.Logger2
import app.shared.managers.NotificationManager
import app.shared.ui.views.databinding.FragmentHideNotificationBinding
import javax.inject.Inject

class HideNotificationFragment : Fragment() {

    @Inject
    lateinit var notificationManagerProxy: NotificationManager

    lateinit var binding: FragmentHideNotificationBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.info("[onActivityResult] requestCode: $requestCode resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // 8000 matches openNotificationSettings. The settings screen's result code is ignored,
        // because only the channel's real state matters.
        if (requestCode == 8000) {
            val isNotificationChannelOn = notificationManagerProxy
                    .isNotificationChannelEnabled(NotificationChannels.BACKGROUND_SERVICES)
            Logger2.info("Has notification channel been disabled - ${!isNotificationChannelOn}")
            // If the channel is still enabled, nothing is written and the user stays on this
            // screen.
            if (!isNotificationChannelOn)
                findNavController()
                        .getBackStackEntry(R.id.onboarding_nav_graph).savedStateHandle["HideNotificationFragment"] = OnboardingAction.ACTION_OK
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger2.info("Creating HideNotificationFragment")
        (context?.applicationContext as ObvozaApplication).appComponent().inject(this)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hide_notification, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.skipButton.setOnClickListener {
            val navController = findNavController()
            // getBackStackEntry throws IllegalArgumentException if the onboarding graph is not on
            // the back stack.
            navController.getBackStackEntry(R.id.onboarding_nav_graph)
                    .savedStateHandle["HideNotificationFragment"] = OnboardingAction.ACTION_SKIP
        }
        binding.okButton.setOnClickListener {
            openNotificationSettings()
        }
    }

    private fun openNotificationSettings() {
        val intent = Intent()
        val packageName = context?.packageName
        // Channels exist only from Android O, so older versions open the app's details page
        // instead of a channel page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationChannels.BACKGROUND_SERVICES.channelId)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:$packageName")
            intent.putExtra("app_package", packageName)
            intent.putExtra(
                    "app_uid",
                    context?.applicationInfo?.uid
            )
        }
        startActivityForResult(intent, 8000)
    }
}
