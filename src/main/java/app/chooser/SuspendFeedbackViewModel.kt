/*
 * Handles the user's confirmation after a VPN suspension. Every confirmation is logged. The
 * feedback's analytic event goes to the crash tracker only when the suspension length is outside
 * 1..59 minutes and the troubleshoot-on-suspend setting is on. It also exposes that setting and
 * the suspend times held by VpnUtils.
 */
package app.chooser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.crashreport.SbmCrashTracker
import app.log.LogCategory
import app.logging.log
import app.prefs2.AppSettings
import app.theme2.getComponentFromViewModel
import com.obvoza.vpn.VpnUtils
import javax.inject.Inject

class SuspendFeedbackViewModel(application: Application) :
    AndroidViewModel(application) {

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var sbmTrackerUtils: SbmCrashTracker

    init {
        getComponentFromViewModel().inject(this)
    }

    fun confirmFeedback(minutes: Int, feedback: SuspendFeedback) {
        // Read before logging so the log shows the value the decision below uses.
        val feedbackRequired = isFeedbackRequired()
        log(
            LogCategory.ONP_SUSPENSION, "Feedback confirmed [minutes=$minutes, feedback=$feedback, feedbackRequiredForLongSuspend=$feedbackRequired"
        )
        // For example, 30 returns here, while 60, 0 or a negative value go on to the setting
        // check.
        if (minutes in 1..59) {
            // short suspension, nothing is tracked
            return
        }

        if (feedbackRequired) {
            // long suspend
            sbmTrackerUtils.trackEvent(
                feedback.analytic
            )
        }
    }

    fun isFeedbackRequired() =
        sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.TROUBLESHOOT_ON_SUSPEND)

    fun getOnpSuspendTimes() = vpnUtils.onpSuspendTime
}
