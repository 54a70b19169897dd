/*
 * Base for the app's activities. It locks portrait orientation when the portrait_only resource is
 * true, and when the launching intent carries extras, it logs and reports a notification click
 * encoded in them.
 */
package com.obvoza.components.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.detection.collect.AnalyticsTracker
import app.log.LogCategory
import app.logging.log
import notifications.AppNotification
import com.obvoza.security.fox.R
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var trackerUtils: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val intent = intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                handleExtras(extras)
            }
        }
    }

    fun handleExtras(bundle: Bundle) {
        // The stored value is an index into AppNotification.entries, so it must lie between 0 and
        // entries.size minus 1, or the lookup throws. Because this runs inside onCreate,
        // trackerUtils must already be injected by then.
        if (bundle.containsKey("NOTIFICATION_CLICKED")) {
            val notification =
                AppNotification.entries[bundle.getInt("NOTIFICATION_CLICKED")]
            log(LogCategory.ACTIVITY, "Notification $notification clicked")
            this.trackerUtils.logEvent(
                notification.notificationClickedAnalyticName,
                emptyMap()
            )
            bundle.remove("NOTIFICATION_CLICKED")
        }
    }
}
