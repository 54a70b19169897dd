package com.obvoza.components.activities

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import notifications.AppNotification
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun aClickedNotificationOpensTheMainScreen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("NOTIFICATION_CLICKED", AppNotification.SUMMARY_REPORT.ordinal)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()
        assertFalse(activity.isFinishing)
    }
}
