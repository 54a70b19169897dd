package app.api2

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obvoza.db.SbmDatabase
import detection.AppChangeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannedFileDaoTest {
    @Test
    fun upsertReplacesTheRowWithTheSameIdAndLookupIsByKey() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), SbmDatabase::class.java)
            .allowMainThreadQueries().build()
        db.openHelper.writableDatabase.execSQL(
            "CREATE TABLE `scanned_files` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)"
        )
        val dao = ScannedFileDao(db)

        dao.upsert(AppChangeModel("sha-a", "app-1"))
        dao.upsert(AppChangeModel("sha-b", "app-2"))
        val stored = dao.findByAppKey("sha-a")!!
        dao.upsert(stored.copy(appId = "app-3"))

        assertEquals(2, dao.getAll().size)
        assertEquals("app-3", dao.findByAppKey("sha-a")!!.appId)
        assertNull(dao.findByAppKey("sha-c"))
        db.close()
    }
}
