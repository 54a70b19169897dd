package com.obvoza.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.common.utils.analytics.SBMAnalyticsDbItem
import com.obvoza.history.db.HistoryItemModel
import com.obvoza.history.db.HistoryItemType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabasesTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun historyIsCountedAndTrimmedStrictlyBeforeTheCutAndFilteredByTypeAndRisk() {
        val db = Room.inMemoryDatabaseBuilder(context, SharedDatabase::class.java).allowMainThreadQueries().build()
        val history = db.historyDao()
        history.insert(HistoryItemModel(type = HistoryItemType.APP_THREAT_FOUND, timestamp = 100, riskLevel = RiskLevel.HI))
        history.insert(HistoryItemModel(type = HistoryItemType.NETWORK_THREAT_FOUND, timestamp = 200, riskLevel = RiskLevel.MD))
        assertEquals(1L, history.countOlderThan(200))
        assertEquals(1, history.countByTypesAndRisks(listOf("APP_THREAT_FOUND"), listOf("HI", "MD"), 0))
        assertEquals(0, history.countByTypesAndRisks(emptyList(), listOf("HI"), 0))
        history.deleteOlderThan(200)
        assertEquals(0L, history.countOlderThan(200))
        assertEquals(1L, history.countOlderThan(201))
        db.close()
    }

    @Test
    fun analyticsEventsAreStoredReadInOrderAndDeleted() {
        val db = Room.inMemoryDatabaseBuilder(context, SbmDatabase::class.java).allowMainThreadQueries().build()
        val analytics = db.analyticsDao()
        analytics.insert(SBMAnalyticsDbItem(event = "{\"event_type\":\"a\"}"))
        analytics.insert(SBMAnalyticsDbItem(event = "{\"event_type\":\"b\"}"))
        val first = analytics.getEvents(1)
        assertEquals(listOf("{\"event_type\":\"a\"}"), first.map { it.event })
        analytics.delete(first)
        assertEquals(1, analytics.size())
        db.close()
    }
}
