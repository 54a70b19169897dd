package app.injection4

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.detection.collect.AnalyticsTracker
import app.theme2.getComponentFromViewModel
import com.obvoza.common.utils.OnBoardingChecker
import javax.inject.Inject

class NotificationListenerViewModel(
    application: Application,
) : AndroidViewModel(application) {

    @Inject
    lateinit var permissionsUtils: OnBoardingChecker

    @Inject
    lateinit var trackerUtils: AnalyticsTracker

    /**
     * Fields are injected here, so both are set before any tracking or access check runs.
     */
    init {
        getComponentFromViewModel().inject(this)
    }

    fun trackAccessResult(granted: Boolean) {
        // The event name is either notification_listener_granted or
        // notification_listener_not_granted.
        var result = if (granted) "granted" else "not_granted"
        trackerUtils.logEvent("notification_listener_$result", emptyMap())
    }

    fun isNotificationAccessGranted() = permissionsUtils.isNotificationListenerEnabled()

    fun trackRequested() {
        trackerUtils.logEvent("notification_listener_requested", emptyMap())
    }

    companion object
}
