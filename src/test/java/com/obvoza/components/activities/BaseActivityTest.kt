package com.obvoza.components.activities

import android.os.Bundle
import app.detection.collect.AnalyticsTracker
import notifications.AppNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val events = mutableListOf<String>()
    private val activity = object : BaseActivity() {}.apply {
        trackerUtils = object : AnalyticsTracker {
            override fun trackEvent(event: AnalyticsTracker.EventKey) {}
            override fun logEvent(event: String, params: Map<String, Any>) { events.add(event) }
            override fun recordTiming(time: String, duration: Long) {}
            override fun trackEventWithParams(event: AnalyticsTracker.EventKey, params: Map<String, Any>) {}
            override fun reportError(throwable: Throwable) {}
        }
    }

    @Test
    fun aNotificationClickIsReportedOnceAndAnUnknownOneThrows() {
        val extras = Bundle().apply { putInt("NOTIFICATION_CLICKED", AppNotification.SUMMARY_REPORT.ordinal) }
        activity.handleExtras(extras)
        activity.handleExtras(extras)
        assertEquals(listOf(AppNotification.SUMMARY_REPORT.notificationClickedAnalyticName), events)
        assertFalse(extras.containsKey("NOTIFICATION_CLICKED"))
        activity.handleExtras(Bundle())
        assertEquals(1, events.size)
        val unknown = Bundle().apply { putInt("NOTIFICATION_CLICKED", AppNotification.entries.size) }
        assertThrows(IndexOutOfBoundsException::class.java) { activity.handleExtras(unknown) }
    }
}
