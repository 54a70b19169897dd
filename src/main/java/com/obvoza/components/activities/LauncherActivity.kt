/*
 * Entry screen that routes to another screen and finishes. On a first run it opens registration
 * and passes along any data URI. Otherwise it opens onboarding when that is still needed, or else
 * the main screen with a file-protection deep link flag and a notification-channel flag as extras.
 */
package com.obvoza.components.activities

import android.content.Intent
import android.os.Bundle
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.onboarding.OnBoardingActivity
import com.obvoza.registration.ui.SbmRegistrationActivity
import device.DeviceSupport
import app.log.AppLogger
import app.log.LogCategory
import app.registration.RegistrationManager
import com.obvoza.security.fox.R
import javax.inject.Inject

class LauncherActivity : BaseActivity() {

    companion object

    @Inject
    lateinit var sbmUtils: DeviceSupport

    @Inject
    lateinit var registrationManager: RegistrationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as ObvozaApplication).appComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chooser_activity)
        AppLogger.error(LogCategory.ACTIVITY, "LauncherActivity onCreate")
        this.registrationManager.onUiOpened()
        // If this activity is not the root of its task, it closes without routing anywhere.
        if (!isTaskRoot) {
            AppLogger.error(LogCategory.ACTIVITY, "LauncherActivity !isTaskRoot")
            finish()
            return
        }
        // First run is checked before onboarding, so a first run always leads to registration.
        if (this.registrationManager.isFirstRun()) {
            AppLogger.error(
                LogCategory.REGISTRATION,
                "first run going to registration screen"
            )
            openRegistration()
            finish()
            return
        }
        if (this.registrationManager.shouldShowOnboarding()) {
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
        } else {
            openMainScreen()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.error(LogCategory.ACTIVITY, "LauncherActivity onNewIntent")
        // Replaces the stored intent so that later reads in hasFileProtectionLink and
        // openMainScreen see the new one. The routing in onCreate does not run again here.
        setIntent(intent)
    }

    fun hasFileProtectionLink(): Boolean {
        val intent = intent
        if (intent != null) {
            val data = intent.data
            if (data != null && data.scheme == "harmonysecurity" && data.host == "file_protection") {
                return true
            }
        }
        return false
    }

    fun openMainScreen() {
        val intent = Intent(this, MainActivity::class.java)
        if (hasFileProtectionLink()) {
            intent.putExtra("OPEN_MY_FILES_FRAGMENT", true)
        }
        // Copies the flag from the current intent, defaulting to false when the extra is absent.
        intent.putExtra("showHideNotificationChannelScreen", this.intent.getBooleanExtra("showHideNotificationChannelScreen", false))
        startActivity(intent)
        finish()
    }

    fun openRegistration() {
        AppLogger.error(LogCategory.REGISTRATION, "starting registration on first time run")
        val intent = Intent(this, SbmRegistrationActivity::class.java)
        val intent2 = this.intent
        if (intent2 != null) {
            val uri = intent2.data
            if (uri != null) {
                // The deep-link action is set only for a scheme that isTrustedSecurityPackage
                // accepts, but the URI is copied onto the registration intent in either case.
                if (this.sbmUtils.isTrustedSecurityPackage(uri.scheme)) {
                    AppLogger.error(
                        LogCategory.REGISTRATION,
                        "registration deeplink is found"
                    )
                    intent.action = "ACTION_DEEPLINK"
                }
                intent.data = uri
            }
        }
        // finish is left to the caller, which calls it right after this returns.
        startActivity(intent)
    }
}
