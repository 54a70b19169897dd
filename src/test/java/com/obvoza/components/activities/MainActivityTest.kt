package com.obvoza.components.activities

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.obvoza.security.fox.R
import notifications.AppNotification
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun aClickedNotificationOpensTheMainScreenAndIsReportedOnlyByTheActivity() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("NOTIFICATION_CLICKED", AppNotification.SUMMARY_REPORT.ordinal)
            .putExtra("OPEN_MY_FILES_FRAGMENT", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()
        assertFalse(activity.isFinishing)
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val startArguments = navHost.navController.currentBackStackEntry!!.arguments!!
        assertFalse(startArguments.containsKey("NOTIFICATION_CLICKED"))
        assertTrue(startArguments.getBoolean("OPEN_MY_FILES_FRAGMENT"))
    }
}
