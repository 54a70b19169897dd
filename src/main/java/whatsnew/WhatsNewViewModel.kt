/*
 * Sends one analytics event each time the what's-new screen reports its opening, and picks the
 * event by whether the user opened the screen.
 */
package whatsnew

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.theme2.getComponentFromViewModel
import javax.inject.Inject
import app.logging.log
import app.log.LogCategory
import app.crashreport.SbmCrashTracker

/**
 * View model for whats new screen
 */
class WhatsNewViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Tracker utils for analytics events
     */
    @Inject
    lateinit var sbmTrackerUtils : SbmCrashTracker

    init {
        // Injection runs in the constructor, so sbmTrackerUtils is set before reportOpened can be
        // called. Reading it earlier would throw.
        getComponentFromViewModel().inject(this)
    }

    /**
     * Report whats new opened to analytics tracker
     */
    fun reportOpened(openedByUser : Boolean) {
        log(LogCategory.MAIN_SCREEN, "Reporting whats new opened [openedByUser=$openedByUser]")
        // True maps to the user-opened event and false to the automatic one.
        val eventName = if (openedByUser) {
            SbmCrashTracker.AnalyticsEvent.WHATS_NEW_OPENED_BY_USER
        } else {
            SbmCrashTracker.AnalyticsEvent.WHATS_NEW_OPENED_AUTOMATICALLY
        }
        sbmTrackerUtils.trackEvent(eventName)
    }

}
