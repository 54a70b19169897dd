package history

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.db.SharedDatabase
import com.obvoza.history.db.HistoryItemModel
import com.obvoza.history.db.HistoryItemType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryItemDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), SharedDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.historyDao()

    @After
    fun close() = db.close()

    @Test
    fun filtersByTypeRiskAndTimeAndDeletesOldItems() {
        dao.insert(HistoryItemModel(type = HistoryItemType.APP_THREAT_FOUND, timestamp = 100, riskLevel = RiskLevel.HI))
        dao.insert(HistoryItemModel(type = HistoryItemType.APP_THREAT_FOUND, timestamp = 300, riskLevel = RiskLevel.LW))
        dao.insert(HistoryItemModel(type = HistoryItemType.NETWORK_THREAT_FOUND, timestamp = 300, riskLevel = RiskLevel.HI))
        dao.insert(HistoryItemModel(id = 9, type = HistoryItemType.APP_THREAT_REMOVED, timestamp = 50, riskLevel = RiskLevel.HI))
        dao.insert(HistoryItemModel(id = 9, type = HistoryItemType.APP_THREAT_REMOVED, timestamp = 500, riskLevel = RiskLevel.HI))

        val apps = listOf(HistoryItemType.APP_THREAT_FOUND.name, HistoryItemType.APP_THREAT_REMOVED.name)
        assertEquals(2, dao.countByTypesAndRisks(apps, listOf(RiskLevel.HI.toString()), 0))
        assertEquals(1, dao.countByTypesAndRisks(apps, listOf(RiskLevel.HI.toString()), 100))
        assertEquals(3, dao.countByTypesAndRisks(apps, listOf(RiskLevel.HI.toString(), RiskLevel.LW.toString()), 0))

        assertEquals(1L, dao.countOlderThan(300))
        dao.deleteOlderThan(300)
        assertEquals(0L, dao.countOlderThan(300))
        assertEquals(2, dao.countByTypesAndRisks(apps, listOf(RiskLevel.HI.toString(), RiskLevel.LW.toString()), 0))
    }
}
