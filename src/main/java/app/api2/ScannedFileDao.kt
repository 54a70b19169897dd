/*
 * Persists and reads scanned-file records, three columns each, as AppChangeModel values through
 * Room's blocking helpers. The single write goes through an INSERT OR REPLACE adapter inside a
 * transaction. The two reads run read-only and map rows with the same three null-checked column
 * reads. Each helper prepares its own statement and closes it in a finally block.
 */
package app.api2

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import detection.AppChangeModel
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * DAO for the scanned_files table, mapping each row to an AppChangeModel. Reads pass (true, false)
 * to performBlocking and the write passes (false, true).
 */
class ScannedFileDao(private val database: RoomDatabase) : AppChangeDao2 {

    /**
     * Reused for every upsert. Its REPLACE clause overwrites a row that collides on a key or
     * unique constraint instead of rejecting the insert.
     */
    private val insertAdapter = ScannedFileInsertAdapter()
    
    /**
     * Runs writable and in a transaction (flags false, true), so the single INSERT OR REPLACE
     * commits as one unit.
     */
    override fun upsert(appChange: AppChangeModel) {
        performBlocking(database, false, true) { 
                db -> insertInTransaction(this, appChange, db) 
        }
    }

    /**
     * Has no WHERE or ORDER BY, so it returns every row in SQLite's step order, or an empty list
     * for an empty table.
     */
    override fun getAll(): List<AppChangeModel> {
        val sql = "SELECT * FROM scanned_files"
        return performBlocking(database, true, false) { 
                db -> queryAll(sql, db) 
        }
    }

    /**
     * Returns the first row stepped for this app_key, or null if there is none. Further rows with
     * the same key are not read.
     */
    override fun findByAppKey(appKey: String): AppChangeModel? {
        val sql = "SELECT * FROM scanned_files WHERE app_key = ?"
        return performBlocking(database, true, false) { 
                db -> queryByAppKey(sql, appKey, db) 
        }
    }

    private class ScannedFileInsertAdapter : EntityInsertAdapter<AppChangeModel>() {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `scanned_files` (`Id`,`app_key`,`app_id`) VALUES (?,?,?)"
        }

        /**
         * Bind positions are 1-based and follow the column list in createQuery(): 1 = Id, 2 = app_key, 3 =
         * app_id. Changing the order on one side without the other puts values in the wrong
         * columns.
         */
        override fun bind(statement: SQLiteStatement, entity: AppChangeModel) {
            val recordId = entity.recordId
            if (recordId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, recordId)
            }

            val appKey = entity.appKey
            if (appKey == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, appKey)
            }

            val appId = entity.appId
            if (appId == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, appId)
            }
        }
    }

    companion object {
        // Returns the list of converters required by this DAO
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Receives the DAO instance so companion code can reach its private insertAdapter.
         */
        private fun insertInTransaction(dao: ScannedFileDao, appChange: AppChangeModel, _connection: SQLiteConnection) {
            dao.insertAdapter.insert(_connection, appChange)
        }

        /**
         * Column indexes are resolved by name once, before the loop, and getColumnIndexOrThrow
         * throws if a column is missing.
         */
        private fun queryAll(sql: String, _connection: SQLiteConnection): List<AppChangeModel> {
            val _stmt = _connection.prepare(sql)
            try {
                val _cursorIndexOfRecordId = getColumnIndexOrThrow(_stmt, "Id")
                val _cursorIndexOfAppKey = getColumnIndexOrThrow(_stmt, "app_key")
                val _cursorIndexOfAppId = getColumnIndexOrThrow(_stmt, "app_id")
                val _result = mutableListOf<AppChangeModel>()
                while (_stmt.step()) {
                    // The constructor takes record id, app key and app id positionally, in that
                    // order. isNull is checked first so that a NULL Id stays null rather than
                    // reading as 0.
                    val _item = AppChangeModel(
                        if (_stmt.isNull(_cursorIndexOfRecordId)) null else _stmt.getLong(_cursorIndexOfRecordId),
                        if (_stmt.isNull(_cursorIndexOfAppKey)) null else _stmt.getText(_cursorIndexOfAppKey),
                        if (_stmt.isNull(_cursorIndexOfAppId)) null else _stmt.getText(_cursorIndexOfAppId),
                    )
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds appKey at position 1, then maps at most one row. The finally block closes the
         * statement on both the row return and the null return.
         */
        private fun queryByAppKey(sql: String, appKey: String, _connection: SQLiteConnection): AppChangeModel? {
            val _stmt = _connection.prepare(sql)
            try {
                _stmt.bindText(1, appKey)
                val _cursorIndexOfRecordId = getColumnIndexOrThrow(_stmt, "Id")
                val _cursorIndexOfAppKey = getColumnIndexOrThrow(_stmt, "app_key")
                val _cursorIndexOfAppId = getColumnIndexOrThrow(_stmt, "app_id")

                if (_stmt.step()) {
                    return AppChangeModel(
                        if (_stmt.isNull(_cursorIndexOfRecordId)) null else _stmt.getLong(_cursorIndexOfRecordId),
                        if (_stmt.isNull(_cursorIndexOfAppKey)) null else _stmt.getText(_cursorIndexOfAppKey),
                        if (_stmt.isNull(_cursorIndexOfAppId)) null else _stmt.getText(_cursorIndexOfAppId),
                    )
                }
                return null
            } finally {
                _stmt.close()
            }
        }
    }
}
