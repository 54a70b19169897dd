/*
 * Receives a link through an intent and checks three things in turn: that the device is
 * registered, that the data is a network URL, and that link scanning is enabled. When all three
 * pass, it opens MainActivity on the link-scanning screen with the URL as its argument, using a
 * deep-link task stack. Otherwise validateRequest throws and the failure is logged. In both cases
 * this activity finishes without showing anything.
 */
package com.obvoza.torbetix

import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavDeepLinkBuilder

import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.LauncherActivity
import com.obvoza.components.activities.MainActivity
import com.obvoza.torbetix.bl.TorbeTixManager
import com.obvoza.registration.RegistrationManager
import com.obvoza.security.fox.R

import com.gallarix.core.common.logging.Logger2

import javax.inject.Inject

class TorbeTixReceiverActivity : AppCompatActivity() {
    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var torbeTixManager: TorbeTixManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ((applicationContext as ObvozaApplication).sbmComponent).inject(this)

        // The lateinit managers can be used only after the inject call above has run.
        val isDeviceRegistered = registrationManager.isRegistered()

        val data = intent.data
        val url = data?.toString()

        Logger2.info("Link Processing intent [isRegistered=$isDeviceRegistered, url=$url]")

        try {
            validateRequest(isDeviceRegistered, url)

            // url!! holds here because validateRequest returns only for a network URL, and URLUtil
            // rejects null.
            NavDeepLinkBuilder(this)
                    .setComponentName(MainActivity::class.java)
                    .setGraph(R.navigation.main_nav_graph)
                    .setDestination(R.id.link_scanning_fragment)
                    .setArguments(TorbeTixArgs(url!!).toBundle())
                    .createTaskStackBuilder()
                    .startActivities()
        } catch (e: Exception) {
            Logger2.error("Failed to process deep link to scan URL", e)
        }

        // Runs on both success and failure, so this activity never stays on screen.
        finish()
    }

    private fun validateRequest(isDeviceRegistered: Boolean, url: String?) {
        when {
            // The checks run in order, so an unregistered device turns link scanning off and opens
            // the launcher before the URL is even examined.
            !isDeviceRegistered -> {
                // The user should be registered.
                torbeTixManager.setEnabled(false)
                startActivity(Intent(applicationContext, LauncherActivity::class.java))
                throw IllegalStateException("User not registered, starting launcher activity")
            }
            !URLUtil.isNetworkUrl(url) -> {
                // Should be URL link
                throw IllegalArgumentException("data is not a URL")
            }
            !torbeTixManager.isEnabled() -> {
                torbeTixManager.setEnabled(false)
                throw IllegalStateException("Link scanning disabled")
            }
        }
    }
}
