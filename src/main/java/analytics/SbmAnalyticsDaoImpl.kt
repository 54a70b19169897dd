/*
 * Implements SbmAnalyticsDao on a RoomDatabase with SQLite statements. The insert and delete
 * adapters are built once in init and reused for every call, while the two queries prepare a new
 * statement on each call. Every method runs through performBlocking, and each query closes its
 * statement in a finally block, even when reading a row throws.
 */
package analytics

import com.obvoza.common.utils.analytics.SBMAnalyticsDbItem
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class SbmAnalyticsDaoImpl(
  __db: RoomDatabase,
) : SbmAnalyticsDao {
  private val __db: RoomDatabase

  private val __insertAdapter: EntityInsertAdapter<SBMAnalyticsDbItem>

  private val __deleteAdapter: EntityDeleteOrUpdateAdapter<SBMAnalyticsDbItem>
  init {
    this.__db = __db
    this.__insertAdapter = object : EntityInsertAdapter<SBMAnalyticsDbItem>() {
      override fun createQuery(): String = "INSERT OR ABORT INTO `sbm_analytics_table` (`id`,`event`) VALUES (?,?)"

      // A null id is bound as SQL NULL, otherwise it is widened to Long; event is bound as text at
      // position 2, matching the column order in createQuery.
      protected override fun bind(statement: SQLiteStatement, entity: SBMAnalyticsDbItem) {
        val id: Int? = entity.id
        if (id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, id.toLong())
        }
        statement.bindText(2, entity.event)
      }
    }
    this.__deleteAdapter = object : EntityDeleteOrUpdateAdapter<SBMAnalyticsDbItem>() {
      override fun createQuery(): String = "DELETE FROM `sbm_analytics_table` WHERE `id` = ?"

      // Rows are matched by id alone; a null id binds NULL, and in SQL `id = NULL` matches no row.
      protected override fun bind(statement: SQLiteStatement, entity: SBMAnalyticsDbItem) {
        val id: Int? = entity.id
        if (id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, id.toLong())
        }
      }
    }
  }

  public override fun insert(value: SBMAnalyticsDbItem) {
    // The flags mark a write that is not read-only and runs in a transaction; with OR ABORT, a
    // conflicting id makes the insert fail instead of replacing the row.
    performBlocking(__db, false, true) { _connection ->
        __insertAdapter.insert(_connection, value)
    }
  }

  /**
   * handleMultiple runs the single-row delete once per item inside the same call, so a batch of 50
   * items issues 50 deletes by id.
   */
  public override fun delete(items: List<SBMAnalyticsDbItem>): Unit = performBlocking(__db, false, true) { _connection ->
        __deleteAdapter.handleMultiple(_connection, items)
  }

  public override fun getEvents(limit: Int): List<SBMAnalyticsDbItem> {
    val _sql: String = "SELECT * FROM sbm_analytics_table LIMIT ?"
    return performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          // The limit is bound as a parameter; 0 yields an empty list, and in SQLite a negative
          // limit means no limit.
          _stmt.bindLong(_argIndex, limit.toLong())
          // Column positions are looked up by name in the SELECT * result, so table column order
          // does not matter; a missing column throws.
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
          val _result: MutableList<SBMAnalyticsDbItem> = mutableListOf()
          while (_stmt.step()) {
            val _item: SBMAnalyticsDbItem
            val _tmpId: Int?
            if (_stmt.isNull(_columnIndexOfId)) {
              _tmpId = null
            } else {
              // SQLite returns a 64-bit integer, which is narrowed to Int to fit the entity's Int?
              // id.
              _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
            }
            val _tmpEvent: String
            _tmpEvent = _stmt.getText(_columnIndexOfEvent)
            _item = SBMAnalyticsDbItem(_tmpId,_tmpEvent)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
    }
  }

  public override fun size(): Int {
    val _sql: String = "SELECT COUNT(*) FROM sbm_analytics_table"
    return performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: Int
          // COUNT(*) yields exactly one row, so the 0 fallback only applies if step finds no row.
          if (_stmt.step()) {
            val _tmp: Int
            _tmp = _stmt.getLong(0).toInt()
            _result = _tmp
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
    }
  }

  public companion object {
    public fun getEntries(): List<KClass<*>> = emptyList()
  }
}
