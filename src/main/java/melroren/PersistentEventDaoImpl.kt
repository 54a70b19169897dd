/*
 * Room DAO implementation that runs every query through performBlocking. It passes read-only for
 * getAll and count, and a writable transaction for insert and deleteOldest. The insert adapter
 * binds a model's four fields to an INSERT OR REPLACE statement. getAll maps each result row back
 * to a PersistentEventModel, finding each column's index by name.
 */
package melroren

import com.obvoza.persistent_logs.PersistentEventModel
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class PersistentEventDaoImpl(
  __db: RoomDatabase,
) : PersistentEventDao() {
  private val __db: RoomDatabase

  /**
   * Built once in init and used by every insert call; it prepares the statement from createQuery
   * and fills it through bind.
   */
  private val __insertionAdapterOfPersistentEventModel: EntityInsertAdapter<PersistentEventModel>
  init {
    this.__db = __db
    this.__insertionAdapterOfPersistentEventModel =
        object : EntityInsertAdapter<PersistentEventModel>() {
          override fun createQuery(): String =
              "INSERT OR REPLACE INTO `persistent_events` (`id`,`event_key`,`time_stamp`,`event_data`) VALUES (?,?,?,?)"

          override fun bind(statement: SQLiteStatement, entity: PersistentEventModel) {
            val _tmpId: Long? = entity.id
            // A null id is bound as SQL NULL, while a non-null id lets OR REPLACE overwrite the
            // row already holding that id.
            if (_tmpId == null) {
              statement.bindNull(1)
            } else {
              statement.bindLong(1, _tmpId)
            }
            // Parameter indexes are 1-based and follow the column order in createQuery, so id,
            // event_key, time_stamp and event_data bind to 1 through 4.
            statement.bindText(2, entity.eventKey)
            statement.bindLong(3, entity.timeStamp)
            val _tmpEventData: String? = entity.eventData
            if (_tmpEventData == null) {
              statement.bindNull(4)
            } else {
              statement.bindText(4, _tmpEventData)
            }
          }
        }
  }

  override fun deleteOldest() {
    performBlocking(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM persistent_events WHERE id IN (SELECT id FROM persistent_events ORDER BY time_stamp ASC LIMIT 1)"
        _connection.prepare(_sql).use { _stmt ->
          _stmt.step()
        }
    }
  }

  override fun count(): Long {
    val _result: Long = performBlocking(__db, true, false) { _connection ->
        val _sql: String = "SELECT COUNT(*) FROM persistent_events"
        _connection.prepare(_sql).use { _stmt ->
          if (_stmt.step()) {
            val _tmp: Long
            _tmp = _stmt.getLong(0)
            _tmp
          } else {
            0L
          }
        }
    }
    return _result
  }

  override fun getAll(): List<PersistentEventModel> {
    val _result: List<PersistentEventModel> = performBlocking(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM persistent_events"
        _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfEventKey: Int = getColumnIndexOrThrow(_stmt, "event_key")
          val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "time_stamp")
          val _columnIndexOfEventData: Int = getColumnIndexOrThrow(_stmt, "event_data")
          val _result_1: MutableList<PersistentEventModel> = mutableListOf()
          // Each step advances one row, and an empty table yields an empty list. The nullable id
          // and event_data are read through isNull checks, while event_key and time_stamp are read
          // directly.
          while (_stmt.step()) {
            val _item: PersistentEventModel
            val _tmpId: Long?
            if (_stmt.isNull(_columnIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _stmt.getLong(_columnIndexOfId)
            }
            val _tmpEventKey: String
            _tmpEventKey = _stmt.getText(_columnIndexOfEventKey)
            val _tmpTimeStamp: Long
            _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp)
            val _tmpEventData: String?
            if (_stmt.isNull(_columnIndexOfEventData)) {
              _tmpEventData = null
            } else {
              _tmpEventData = _stmt.getText(_columnIndexOfEventData)
            }
            _item = PersistentEventModel(_tmpId, _tmpEventKey, _tmpTimeStamp, _tmpEventData)
            _result_1.add(_item)
          }
          _result_1
        }
    }
    return _result
  }

  override fun insert(persistentEventModel: PersistentEventModel) {
    performBlocking(__db, false, true) { _connection ->
        __insertionAdapterOfPersistentEventModel.insert(_connection, persistentEventModel)
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
