/*
 * Implements AppMetadataDao against the app_metadata table with Room. Each method passes a block
 * to performBlocking, which supplies a connection. The block prepares the SQL, binds arguments by
 * 1-based position, steps the statement and closes it in a finally block. Row readers look columns
 * up by name and rebuild AppMetadata objects, turning the fingerprints JSON text back into a list
 * through StringListJson. Whole-entity writes use two adapters built once in init: INSERT OR
 * REPLACE for inserts and UPDATE OR ABORT keyed on app_id for updates. Status changes and deletes
 * run their own statements.
 */
package app.device

import app.json.StringListJson
import entity.AppMetadata
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName", "MoveVariableDeclarationIntoWhen")
public class AppMetadataDaoImpl(
  __db: RoomDatabase,
) : AppMetadataDao {
  /**
   * The database passed to every performBlocking call; it is set once in init and never replaced.
   */
  private val dbImpl: RoomDatabase

  /**
   * Built once and reused by insert. Its query replaces any stored row that collides on a key, so
   * inserting an app_id that is already stored overwrites that row instead of failing.
   */
  private val insertAdapterStringListJson: EntityInsertAdapter<AppMetadata>

  /**
   * Used by update. It binds the eight columns and then app_id again for the WHERE clause, so the
   * row is found by the model's app_id.
   */
  private val updateAdapterStringListJson: EntityDeleteOrUpdateAdapter<AppMetadata>

  init {
    this.dbImpl = __db
    this.insertAdapterStringListJson = object : EntityInsertAdapter<AppMetadata>() {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `app_metadata` (`app_id`,`package_name`,`name`,`version`,`fingerprints`,`path`,`report_time`,`upload_status`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholder positions must follow the column list in createQuery: 1 app_id, 2
      // package_name, 3 name, 4 version, 5 fingerprints, 6 path, 7 report_time, 8 upload_status.
      // Null text fields are bound as SQL NULL, not as empty text.
      public override fun bind(statement: SQLiteStatement, entity: AppMetadata) {
        statement.bindText(1, entity.appId)
        val _tmpPackageName: String? = entity.packageName
        if (_tmpPackageName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPackageName)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpName)
        }
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpVersion)
        }
        // The fingerprints list is stored as a single JSON text value; a null result from
        // StringListJson.toJson is written as NULL.
        val _tmp: String? = StringListJson.toJson(entity.fingerprints)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPath)
        }
        // report_time is a non-null Long, so it is bound without a null branch.
        statement.bindLong(7, entity.reportTime)
        val _tmpUploadStatus: String? = entity.uploadStatus
        if (_tmpUploadStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUploadStatus)
        }
      }
    }
    this.updateAdapterStringListJson = object : EntityDeleteOrUpdateAdapter<AppMetadata>() {
      // OR ABORT makes a constraint violation fail this statement with an error, instead of
      // replacing or skipping rows.
      public override fun createQuery(): String = "UPDATE OR ABORT `app_metadata` SET `app_id` = ?,`package_name` = ?,`name` = ?,`version` = ?,`fingerprints` = ?,`path` = ?,`report_time` = ?,`upload_status` = ? WHERE `app_id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: AppMetadata) {
        statement.bindText(1, entity.appId)
        val _tmpPackageName: String? = entity.packageName
        if (_tmpPackageName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPackageName)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpName)
        }
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpVersion)
        }
        val _tmp: String? = StringListJson.toJson(entity.fingerprints)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPath)
        }
        statement.bindLong(7, entity.reportTime)
        val _tmpUploadStatus: String? = entity.uploadStatus
        if (_tmpUploadStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUploadStatus)
        }
        // The ninth placeholder feeds WHERE app_id, so if no stored row has this id the update
        // changes nothing. Position 1 writes the same app_id back, so the key itself stays the
        // same.
        statement.bindText(9, entity.appId)
      }
    }
  }

  /**
   * Reads every row, and an empty table gives an empty list. The query has no ORDER BY, so rows
   * come back in whatever order SQLite returns them.
   */
  public override fun getAll(): List<AppMetadata> {
    val _sql: String = "SELECT * FROM app_metadata"
    // Reads pass (true, false) to performBlocking and writes pass (false, true); new queries keep that
    // pairing.
    return performBlocking(this.dbImpl, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before stepping, because SELECT * does not
        // fix their order; a missing column throws here before any row is read.
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfFingerprints: Int = getColumnIndexOrThrow(_stmt, "fingerprints")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfReportTime: Int = getColumnIndexOrThrow(_stmt, "report_time")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _result: MutableList<AppMetadata> = mutableListOf()
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: AppMetadata
          val _tmpAppId: String
          // app_id is read without a NULL check, because AppMetadata takes it as a non-null
          // String.
          _tmpAppId = _stmt.getText(_columnIndexOfAppId)
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpFingerprints: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfFingerprints)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfFingerprints)
          }
          _tmpFingerprints = StringListJson.fromJson(_tmp)
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpReportTime: Long
          // report_time has no NULL branch; it is read directly as a Long.
          _tmpReportTime = _stmt.getLong(_columnIndexOfReportTime)
          val _tmpUploadStatus: String?
          if (_stmt.isNull(_columnIndexOfUploadStatus)) {
            _tmpUploadStatus = null
          } else {
            _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          }
          // The arguments are positional, so their order must match the AppMetadata constructor.
          _item = AppMetadata(_tmpAppId,_tmpPackageName,_tmpName,_tmpVersion,_tmpFingerprints,_tmpPath,_tmpReportTime,_tmpUploadStatus)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a conversion
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as getAll, but steps only the first matching row; if nothing matches, it
   * returns null.
   */
  public override fun getByAppId(appId: String): AppMetadata? {
    val _sql: String = "SELECT * FROM app_metadata WHERE app_id = ?"
    return performBlocking(this.dbImpl, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appId)
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfFingerprints: Int = getColumnIndexOrThrow(_stmt, "fingerprints")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfReportTime: Int = getColumnIndexOrThrow(_stmt, "report_time")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _result: AppMetadata?
        if (_stmt.step()) {
          val _tmpAppId: String
          _tmpAppId = _stmt.getText(_columnIndexOfAppId)
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpFingerprints: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfFingerprints)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfFingerprints)
          }
          _tmpFingerprints = StringListJson.fromJson(_tmp)
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpReportTime: Long
          _tmpReportTime = _stmt.getLong(_columnIndexOfReportTime)
          val _tmpUploadStatus: String?
          if (_stmt.isNull(_columnIndexOfUploadStatus)) {
            _tmpUploadStatus = null
          } else {
            _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          }
          _result = AppMetadata(_tmpAppId,_tmpPackageName,_tmpName,_tmpVersion,_tmpFingerprints,_tmpPath,_tmpReportTime,_tmpUploadStatus)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * If several rows share this package_name, only the first row returned is mapped. With no ORDER
   * BY, which row comes first is not fixed.
   */
  public override fun getByPackageName(packageName: String): AppMetadata? {
    val _sql: String = "SELECT * FROM app_metadata WHERE package_name = ?"
    return performBlocking(this.dbImpl, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, packageName)
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfFingerprints: Int = getColumnIndexOrThrow(_stmt, "fingerprints")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfReportTime: Int = getColumnIndexOrThrow(_stmt, "report_time")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _result: AppMetadata?
        if (_stmt.step()) {
          val _tmpAppId: String
          _tmpAppId = _stmt.getText(_columnIndexOfAppId)
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpFingerprints: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfFingerprints)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfFingerprints)
          }
          _tmpFingerprints = StringListJson.fromJson(_tmp)
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpReportTime: Long
          _tmpReportTime = _stmt.getLong(_columnIndexOfReportTime)
          val _tmpUploadStatus: String?
          if (_stmt.isNull(_columnIndexOfUploadStatus)) {
            _tmpUploadStatus = null
          } else {
            _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          }
          _result = AppMetadata(_tmpAppId,_tmpPackageName,_tmpName,_tmpVersion,_tmpFingerprints,_tmpPath,_tmpReportTime,_tmpUploadStatus)
        } else {
          // If no row has this package name, the result is null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only app ids, for rows whose upload_status equals the given text. Rows with a NULL
   * status never match '=', so they are left out.
   */
  public override fun getAppIdsByStatus(status: String): List<String> {
    val _sql: String = "SELECT app_id FROM app_metadata WHERE upload_status = ?"
    return performBlocking(this.dbImpl, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // Column 0 is app_id, the only selected column, so no lookup by name is needed.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets one app's upload_status. The binding order follows the placeholders: status at 1, app_id
   * at 2. An unknown app_id changes no row and reports nothing.
   */
  public override fun updateStatus(appId: String, status: String) {
    val _sql: String = "UPDATE app_metadata SET upload_status = ? WHERE app_id = ?"
    return performBlocking(this.dbImpl, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindText(_argIndex, appId)
        // A single step runs the UPDATE; it produces no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Gives the passed status to every row whose upload_status is still NULL. IS NULL is needed
   * because '= NULL' is never true in SQL.
   */
  public override fun updateNullStatus(status: String) {
    val _sql: String = "UPDATE app_metadata SET upload_status = ? WHERE upload_status IS NULL"
    return performBlocking(this.dbImpl, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write in a transaction, and the adapter binds the model and executes INSERT OR
   * REPLACE.
   */
  public override fun insert(model: AppMetadata): Unit = performBlocking(this.dbImpl, false,
      true) { _connection ->
    this.insertAdapterStringListJson.insert(_connection, model)
  }

  /**
   * Passes the model to the update adapter, which matches the row by the model's app_id.
   */
  public override fun update(model: AppMetadata): Unit = performBlocking(this.dbImpl, false,
      true) { _connection ->
    this.updateAdapterStringListJson.handle(_connection, model)
  }

  /**
   * Removes the row with this app_id. Nothing is returned, so the caller cannot tell a missing id
   * from a deleted row.
   */
  public override fun deleteByAppId(appId: String) {
    val _sql: String = "DELETE FROM app_metadata WHERE app_id=?"
    return performBlocking(this.dbImpl, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always yields one row, so the else branch that gives 0 only covers a step that
   * returns nothing.
   */
  public override fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM app_metadata"
    return performBlocking(this.dbImpl, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The 64-bit count is narrowed with toInt to match the Int declared by the interface.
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
    /**
     * No Room type converters are declared; the adapters and readers call StringListJson directly
     * to convert fingerprints.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
