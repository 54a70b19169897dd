package analytics

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obvoza.common.utils.analytics.SBMAnalyticsDbItem
import com.obvoza.db.SbmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SbmAnalyticsDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), SbmDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.analyticsDao()

    @After
    fun close() = db.close()

    @Test
    fun storesBatchesAndDeletesEventsById() {
        dao.insert(SBMAnalyticsDbItem(null, "a"))
        dao.insert(SBMAnalyticsDbItem(null, "b"))
        dao.insert(SBMAnalyticsDbItem(7, "c"))
        assertThrows(Exception::class.java) { dao.insert(SBMAnalyticsDbItem(7, "again")) }
        assertEquals(3, dao.size())
        assertEquals(2, dao.getEvents(2).size)

        val all = dao.getEvents(-1)
        assertEquals(listOf("a", "b", "c"), all.map { it.event }.sorted())
        dao.delete(all.filter { it.event != "b" }.map { SBMAnalyticsDbItem(it.id, "other text") })
        assertEquals(listOf("b"), dao.getEvents(10).map { it.event })
    }
}
