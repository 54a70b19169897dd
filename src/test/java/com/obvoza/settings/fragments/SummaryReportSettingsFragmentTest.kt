package com.obvoza.settings.fragments

import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SummaryReportSettingsFragmentTest {
    @Test
    fun notificationItemOpensTheSummaryReportChannelSettings() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val fragment = SummaryReportSettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()

        fragment.openChannelSettings()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.action)
        assertEquals("summary_report", intent.getStringExtra(Settings.EXTRA_CHANNEL_ID))
        assertEquals(activity.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
