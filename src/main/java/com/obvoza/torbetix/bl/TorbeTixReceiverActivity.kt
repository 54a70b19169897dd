/*
 * Entry activity for link scanning with no UI of its own. It either opens a QR scanner or reads a
 * URL from the incoming intent, then opens the link scanning screen in MainActivity with that URL.
 * Unregistered users are sent to LauncherActivity instead. Each path ends by finishing and
 * removing the task, and the scanner path does so once its result arrives.
 */
package com.obvoza.torbetix.bl

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavDeepLinkBuilder
import app.browser.BrowserHelper
import com.velrino.shared.ui.barcode.BarcodeCaptureActivity
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.LauncherActivity
import com.obvoza.components.activities.MainActivity
import javax.inject.Inject
import app.torbetix.TorbeTixFragmentArgs
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import app.registration.RegistrationManager
import app.resources2.NavGraphRes
import app.resources2.StringResourceIds
import app.resources2.ViewIdRes

class TorbeTixReceiverActivity : AppCompatActivity() {

    @Inject
    lateinit var registrationManager: RegistrationManager

    /**
     * The launcher is registered as a field initializer because the Activity Result API needs it
     * registered before the activity starts. A result without the BARCODE_DATA extra gives a null
     * url, and openScannedLink simply finishes on that.
     */
    private val barcodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult ->
        val url = activityResult.data?.getStringExtra("BARCODE_DATA")
        logInfo(LogCategory.LINK_SCANNING, "received result from camera [activityResult=$activityResult, url=$url]")
        openScannedLink(url)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (applicationContext as ObvozaApplication).appComponent.inject(this)

        try {
            // This check runs before the intent is read, so an unregistered user never reaches the
            // scanning screen.
            if (registrationManager.isFirstRun()) {
                logWarn(LogCategory.LINK_SCANNING, "user is not registered")
                startActivity(Intent(this, LauncherActivity::class.java))
                finishAndRemoveTask()
                return
            }

            val intent = intent
            // A missing extra defaults to false, so an ordinary deep link takes the URL branch.
            if (intent.getBooleanExtra("param_scan_qr", false)) {
                logInfo(LogCategory.LINK_SCANNING, "opening qr scanner")
                barcodeLauncher.launch(Intent(this, BarcodeCaptureActivity::class.java))
            } else {
                val text = BrowserHelper.getUrlFromIntent(intent)
                logInfo(LogCategory.LINK_SCANNING, "Processing deep link [text=$text, action=${intent.action}]")
                openScannedLink(text)
            }
        } catch (e: Exception) {
            logError(LogCategory.LINK_SCANNING, "Failed to process deep link to scan URL", e)
            finishAndRemoveTask()
        }
    }

    private fun openScannedLink(url: String?) {
        if (url != null) {
            if (BrowserHelper.isWebUrl(url)) {
                // The builder creates a task stack for MainActivity whose navigation graph opens
                // the link scanning destination with the URL as its argument.
                NavDeepLinkBuilder(this)
                    .setComponentName(MainActivity::class.java)
                    .setGraph(NavGraphRes.main_nav_graph)
                    .setDestination(ViewIdRes.link_scanning_fragment)
                    .setArguments(TorbeTixFragmentArgs(url).toBundle())
                    .createTaskStackBuilder()
                    .startActivities()
            } else {
                Toast.makeText(this, StringResourceIds.link_scanning_input_error_message, Toast.LENGTH_SHORT).show()
            }
        }

        // This runs for null, non-web and web URLs alike. A null URL shows nothing, and a non-web
        // URL shows only the toast.
        finishAndRemoveTask()
    }
}
