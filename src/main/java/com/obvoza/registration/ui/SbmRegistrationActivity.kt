/*
 * Hosts the registration screen in Compose and turns its three requests into navigation.
 * On-boarding or the main screen replaces this activity, while the privacy policy opens in an
 * outside viewer. onCreate sets edge-to-edge drawing and status bar styling before setting
 * content, then passes the navigation methods to the screen as callbacks.
 */
package com.obvoza.registration.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvoza.components.activities.BaseActivity
import com.obvoza.components.activities.MainActivity
import com.obvoza.components.activities.onboarding.OnBoardingActivity
import kotlin.reflect.KClass
import app.log.AppLogger
import app.log.LogCategory.REGISTRATION
import app.logging.logInfo
import app.res.ColorIds
import app.resources2.StringResourceIds
import registration.ui.RegistrationScreen
import app.theme.AppTheme
import androidx.core.view.WindowInsetsControllerCompat

class SbmRegistrationActivity : BaseActivity() {

    /**
     * Starts the given activity class and then finishes this one, so going back from the new
     * screen does not return to registration.
     */
    fun <T : AppCompatActivity> launchActivity(activityClass: KClass<T>) {
        startActivity(Intent(this, activityClass.java))
        finish()
    }

    private fun showMainScreen() {
        logInfo(REGISTRATION, "Opening main activity")
        launchActivity(MainActivity::class)
    }

    private fun showOnBoarding() {
        logInfo(REGISTRATION, "Opening on-boarding activity")
        launchActivity(OnBoardingActivity::class)
    }

    private fun showPrivacyPolicy() {
        // Any failure, such as no app able to handle the link, is logged at debug level and
        // swallowed, so the registration screen stays open.
        try {
            val privacyLink = getString(StringResourceIds.privacy_link)
            val uri = Uri.parse(privacyLink)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)

        } catch (exception: Exception) {
            AppLogger.debugWithThrowable(REGISTRATION, "Error while opening privacy link", exception)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The status bar colour is applied only below API 35; on newer versions the window is
        // drawn edge-to-edge without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.statusBarColor =
                ContextCompat.getColor(this, ColorIds.notification_bar_color)
        }
        // Configure the system bar appearance of this window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // False asks for light status bar icons, suited to a dark bar behind them.
        controller.isAppearanceLightStatusBars = false
        setContent {
            AppTheme {
                RegistrationScreen(
                    onOpenOnBoardingRequest = ::showOnBoarding,
                    onOpenMainActivityRequest = ::showMainScreen,
                    onOpenPrivacyPolicyRequest = ::showPrivacyPolicy,
                )
            }
        }
    }
}
