package history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvoza.history.db.HistoryItemModel

/**
 * Type filters must hold enum names, because rows store the type as the enum name. The time
 * comparisons are strict, so a row whose timestamp equals the argument is neither deleted nor
 * counted by the older-than methods, and is left out of the newer-than results. Under SQLite, an
 * empty types or risks list gives an empty IN list, which matches nothing: the query returns an
 * empty list or zero. The LiveData queries re-run whenever the history table changes. Insert
 * replaces a row that conflicts on a unique key, such as an existing id.
 */
@Dao
internal abstract class HistoryItemDao {

    /**
     * Inserts or replaces the item
     *
     * @param historyItemModel the item to insert
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(historyItemModel: HistoryItemModel)

    /**
     * Deletes all items that their timestamps are older than the given timestamp
     *
     * @param olderThen the timestamp to compare items to
     */
    @Query("DELETE FROM history WHERE timestamp < :olderThen")
    abstract fun deleteOlderThan(olderThen: Long)

    /**
     * Returns the total number of items that their timestamps are older than the given timestamp
     *
     * @param olderThen the timestamp to compare items to
     */
    @Query("SELECT COUNT(*) FROM history WHERE timestamp < :olderThen")
    abstract fun countOlderThan(olderThen: Long): Long

    /**
     * Returns a LiveData of the history items that their timestamps are newer than the given
     * timestamp
     *
     * @param newerThen the timestamp to compare items to
     * @return a LiveData returning a list of [HistoryItemModel] (empty if there are none)
     */
    @Query("SELECT * FROM history WHERE timestamp > :newerThen")
    abstract fun getNewerThan(newerThen: Long): LiveData<List<HistoryItemModel>>

    /**
     * Returns a LiveData of the history items including only items of the given types that their
     * timestamps are newer than the given timestamp
     *
     * @param types to select from
     * @param newerThen the timestamp to compare items to
     * @return a LiveData returning a list of [HistoryItemModel] (empty if there are none)
     */
    @Query("SELECT * FROM history WHERE type IN (:types) AND timestamp > :newerThen")
    abstract fun getByTypesNewerThan(
        types: List<String>,
        newerThen: Long
    ): LiveData<List<HistoryItemModel>>

    /**
     * Returns a LiveData of the history items including only items of the given types and the given
     * risk levels that their timestamps are newer than the given timestamp
     *
     * @param types to select from
     * @param risks the allowed risk levels
     * @param newerThen the timestamp to compare items to
     * @return a LiveData returning a list of [HistoryItemModel] (empty if there are none)
     */
    @Query("SELECT * FROM history WHERE type IN (:types) AND risk_level IN (:risks) AND timestamp > :newerThen")
    abstract fun getByTypesAndRisksNewerThan(
        types: List<String>,
        risks: List<String>,
        newerThen: Long
    ): LiveData<List<HistoryItemModel>>

    /**
     * Returns the number of history items of the given types and the given risk levels that their
     * timestamps are newer than the given timestamp
     *
     * @param types to select from
     * @param risks the allowed risk levels
     * @param newerThen the timestamp to compare items to
     * @return the number of matching items
     */
    @Query("SELECT COUNT(*) FROM history WHERE type IN (:types) AND risk_level IN (:risks) AND timestamp > :newerThen")
    abstract fun countByTypesAndRisks(
        types: List<String>,
        risks: List<String>,
        newerThen: Long
    ): Int

    /**
     * Returns a LiveData of all the history items
     *
     * @return a LiveData returning a list of [HistoryItemModel] (empty if there are none)
     */
    @Query("SELECT * FROM history")
    abstract fun getAll(): LiveData<List<HistoryItemModel>>
}
