/*
 * Room DAO over the persistent_events table for reading all rows, counting them, insert-or-replace
 * and removing a single oldest row.
 */
package melroren

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvoza.persistent_logs.PersistentEventModel

@Dao
abstract class PersistentEventDao {

    @Query("SELECT * FROM persistent_events")
    abstract fun getAll(): List<PersistentEventModel>

    /**
     * Removes at most one row, the one with the smallest time_stamp; an empty table is left as it
     * is.
     */
    @Query("DELETE FROM persistent_events WHERE id IN (SELECT id FROM persistent_events ORDER BY time_stamp ASC LIMIT 1)")
    abstract fun deleteOldest()

    @Query("SELECT COUNT(*) FROM persistent_events")
    abstract fun count(): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(persistentEventModel: PersistentEventModel)
}
