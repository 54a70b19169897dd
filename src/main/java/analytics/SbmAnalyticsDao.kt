/*
 * Room DAO for sbm_analytics_table: inserts abort on a conflict, getEvents returns at most limit
 * rows in no specified order, and size counts every row.
 */
package analytics

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvoza.common.utils.analytics.SBMAnalyticsDbItem

@Dao
interface SbmAnalyticsDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(value: SBMAnalyticsDbItem)

    @Delete
    fun delete(items: List<SBMAnalyticsDbItem>)

    @Query("SELECT * FROM sbm_analytics_table LIMIT :limit")
    fun getEvents(limit: Int): List<SBMAnalyticsDbItem>

    @Query("SELECT COUNT(*) FROM sbm_analytics_table")
    fun size(): Int
}
