/*
 * Implements AppSplitDao over the app_split table with Room. Each method runs its SQL through
 * performBlocking on a connection from dbImpl and closes its statement in a finally block. Inserts
 * reuse one adapter built in init, which binds split_id, base_id, path and size. Lookups and
 * deletes select all rows that share a base_id.
 */
package app.device

import entity.AppSplit
import kotlin.reflect.KClass
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName", "MoveVariableDeclarationIntoWhen")
public class AppSplitDaoImpl(
  __db: RoomDatabase,
) : AppSplitDao {
  private val dbImpl: RoomDatabase

  /**
   * Reused by insertAll. INSERT OR REPLACE overwrites a stored split that collides on a key
   * instead of failing.
   */
  private val insertAdapterStringListJson: EntityInsertAdapter<AppSplit>

  init {
    this.dbImpl = __db
    this.insertAdapterStringListJson = object : EntityInsertAdapter<AppSplit>() {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `app_split` (`split_id`,`base_id`,`path`,`size`) VALUES (?,?,?,?)"

      // Positions follow the column list in createQuery, and a null baseId or path is bound as SQL
      // NULL.
      public override fun bind(statement: SQLiteStatement, entity: AppSplit) {
        statement.bindText(1, entity.splitId)
        val _tmpBaseId: String? = entity.baseId
        if (_tmpBaseId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpBaseId)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPath)
        }
        // size is a non-null Long, so it is bound directly.
        statement.bindLong(4, entity.size)
      }
    }
  }

  /**
   * The whole list goes to the adapter in one write block with the transaction flag set, so all
   * rows are inserted inside a single transaction.
   */
  public override fun insertAll(models: List<AppSplit>): Unit = performBlocking(this.dbImpl, false,
      true) { _connection ->
    this.insertAdapterStringListJson.insert(_connection, models)
  }

  /**
   * Returns every split with this base_id, possibly none; rows whose base_id is NULL never match
   * '='.
   */
  public override fun getSplitsByBaseId(baseId: String): List<AppSplit> {
    val _sql: String = "SELECT * FROM app_split WHERE base_id=?"
    return performBlocking(this.dbImpl, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, baseId)
        // Columns are found by name because SELECT * does not fix their order.
        val _columnIndexOfSplitId: Int = getColumnIndexOrThrow(_stmt, "split_id")
        val _columnIndexOfBaseId: Int = getColumnIndexOrThrow(_stmt, "base_id")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _result: MutableList<AppSplit> = mutableListOf()
        while (_stmt.step()) {
          val _item: AppSplit
          val _tmpSplitId: String
          _tmpSplitId = _stmt.getText(_columnIndexOfSplitId)
          val _tmpBaseId: String?
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _tmpBaseId = null
          } else {
            _tmpBaseId = _stmt.getText(_columnIndexOfBaseId)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          _item = AppSplit(_tmpSplitId,_tmpBaseId,_tmpPath,_tmpSize)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many rows the delete removed, or 0 when no split has this base_id.
   */
  public override fun deleteByBaseId(baseId: String): Int {
    val _sql: String = "DELETE FROM app_split WHERE base_id=?"
    return performBlocking(this.dbImpl, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, baseId)
        _stmt.step()
        val _result: Int
        // The result comes from getTotalChangedRows on the same connection, read right after the delete runs and
        // before the statement closes.
        _result = getTotalChangedRows(_connection)
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
