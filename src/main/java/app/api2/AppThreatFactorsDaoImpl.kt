/*
 * Reads and writes rows of the app_threat_factors table for the AppChangeDao interface, turning
 * each row into an AppThreatFactors object and back. Every method runs its SQL through
 * performBlocking on the one RoomDatabase held by the class. Lookups ask for a read-only
 * connection without a transaction, while the insert and the DELETE statements ask for a writable
 * connection inside a transaction. Each method prepares one statement, binds its text arguments by
 * 1-based index, finds result columns by name, steps through the rows and closes the statement in
 * a finally block. The threat_factors column holds JSON text that StringListJson converts in both
 * directions.
 */
package app.api2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.json.StringListJson
import detection.AppThreatFactors
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantSpreadOperator", "RedundantCompanionReference")
public class AppThreatFactorsDaoImpl(
  __db: RoomDatabase,
) : AppChangeDao {
  /**
   * Database given to the constructor; every method passes it to performBlocking to get a
   * connection, so all of them share its connection handling.
   */
  private val __db: RoomDatabase

  /**
   * Created once in init and reused by every insert; it supplies the INSERT OR REPLACE text and
   * binds the seven columns.
   */
  private val __insertionAdapterOfAppThreatFactors: EntityInsertAdapter<AppThreatFactors>

  init {
    this.__db = __db
    // The adapter keeps no database reference, so one instance can serve all calls to insert.
    this.__insertionAdapterOfAppThreatFactors = AppThreatFactorsInsertAdapter()
  }

  /**
   * The flags ask for a writable connection and a transaction. Because the statement is INSERT OR
   * REPLACE, an entity that clashes with a stored row on a uniqueness constraint replaces that row
   * instead of failing.
   */
  public override fun insert(appChange: AppThreatFactors) {
    performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfAppThreatFactors.insert(_connection, appChange)
    }
  }

  /**
   * Returns the first row whose app_id equals appId, or null when none matches; later matching
   * rows are never stepped to.
   */
  public override fun findByAppId(appId: String): AppThreatFactors? {
    val _sql: String = "SELECT * FROM app_threat_factors WHERE app_id = ?"
    // The flags ask for a read-only connection and no transaction, which is enough for a single
    // SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appId)
        // Positions are looked up by name, so the order of columns under SELECT * does not matter;
        // a column missing from the result throws before any row is read.
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfThreatFactor: Int = getColumnIndexOrThrow(_stmt, "threat_factors")
        val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "valid_until")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: AppThreatFactors?
        if (_stmt.step()) {
          // Each nullable column is checked with isNull before it is read, so a NULL becomes a
          // Kotlin null rather than the 0 or empty value a direct getter would give.
          val _tmpRecordId: Long?
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _tmpRecordId = null
          } else {
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          // The JSON text, or null when the column is NULL, goes to StringListJson.fromJson, which
          // turns it into the non-null list the entity stores.
          val _tmpThreatFactors: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfThreatFactor)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfThreatFactor)
          }
          _tmpThreatFactors = StringListJson.fromJson(_tmp)
          val _tmpLastUpdate: Long?
          if (_stmt.isNull(_columnIndexOfLastUpdate)) {
            _tmpLastUpdate = null
          } else {
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
          }
          val _tmpValidUntil: Long?
          if (_stmt.isNull(_columnIndexOfValidUntil)) {
            _tmpValidUntil = null
          } else {
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          // Arguments follow the column order Id, app_id, package_name, threat_factors,
          // last_update, valid_until, state, the same order the insert adapter binds.
          _result = AppThreatFactors(_tmpRecordId,_tmpId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState)
        } else {
          _result = null
        }
        // The value is handed out of the lambda, and the finally block still closes the statement
        // here and on any exception from binding, column lookup or JSON decoding.
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Collects every row with the given state into a new list; when nothing matches, the result is
   * an empty list, not null.
   */
  public override fun findByState(state: String): List<AppThreatFactors> {
    val _sql: String = "SELECT * FROM app_threat_factors WHERE state = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, state)
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfThreatFactor: Int = getColumnIndexOrThrow(_stmt, "threat_factors")
        val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "valid_until")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: MutableList<AppThreatFactors> = mutableListOf()
        // step() returns true once per row, so three matching rows give a three-element list, in
        // whatever order SQLite returns them, since the query has no ORDER BY.
        while (_stmt.step()) {
          val _item: AppThreatFactors
          val _tmpRecordId: Long?
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _tmpRecordId = null
          } else {
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpThreatFactors: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfThreatFactor)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfThreatFactor)
          }
          // Each row's threat_factors text is decoded on its own, so a row with NULL text and a
          // row with a JSON list can sit side by side in the result.
          _tmpThreatFactors = StringListJson.fromJson(_tmp)
          val _tmpLastUpdate: Long?
          if (_stmt.isNull(_columnIndexOfLastUpdate)) {
            _tmpLastUpdate = null
          } else {
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
          }
          val _tmpValidUntil: Long?
          if (_stmt.isNull(_columnIndexOfValidUntil)) {
            _tmpValidUntil = null
          } else {
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          _item = AppThreatFactors(_tmpRecordId,_tmpId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState)
          _result.add(_item)
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built at call time because the IN list needs one placeholder per state; for two
   * states it reads "... state IN (?,?) AND threat_factors LIKE '%' || ? || '%'".
   */
  public override fun findByThreatFactor(tf: String, states: Array<String>): List<AppThreatFactors> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM app_threat_factors WHERE state IN (")
    val _inputSize: Int = states.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // tf is bound as a parameter and wrapped in % by SQL concatenation, so a row matches when its
    // stored JSON text contains tf anywhere, under LIKE's matching rules.
    _stringBuilder.append(") AND threat_factors LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%'")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // States fill indices 1 to n in array order, matching the n placeholders added by
        // appendPlaceholders.
        for (_item: String in states) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // The threat-factor argument comes after all state placeholders; with a states array of
        // size 2 it is bound at index 3.
        _argIndex = _inputSize + 1
        _stmt.bindText(_argIndex, tf)
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfThreatFactor: Int = getColumnIndexOrThrow(_stmt, "threat_factors")
        val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "valid_until")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: MutableList<AppThreatFactors> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: AppThreatFactors
          val _tmpRecordId: Long?
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _tmpRecordId = null
          } else {
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpThreatFactors: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfThreatFactor)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfThreatFactor)
          }
          _tmpThreatFactors = StringListJson.fromJson(_tmp)
          val _tmpLastUpdate: Long?
          if (_stmt.isNull(_columnIndexOfLastUpdate)) {
            _tmpLastUpdate = null
          } else {
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
          }
          val _tmpValidUntil: Long?
          if (_stmt.isNull(_columnIndexOfValidUntil)) {
            _tmpValidUntil = null
          } else {
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          _item_1 = AppThreatFactors(_tmpRecordId,_tmpId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState)
          _result.add(_item_1)
        }
        // The list holds every row that passed both the state test and the text match.
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row whose app_id equals appId, on a writable connection inside a transaction,
   * and returns how many rows were removed; 0 when nothing matched.
   */
  public override fun deleteByAppId(appId: String): Int {
    val _sql: String = "DELETE FROM app_threat_factors WHERE app_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appId)
        // A DELETE yields no rows, so one step() runs it to completion.
        _stmt.step()
        // getTotalChangedRows reads the change count on this same connection right after the
        // DELETE, so the number covers only this statement.
        return@performBlocking getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countByState(state: String): Int {
    val _sql: String = "DELETE FROM app_threat_factors WHERE state = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, state)
        _stmt.step()
        return@performBlocking getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row matching both values, or null when none does.
   */
  public override fun findByAppIdAndState(appId: String, state: String): AppThreatFactors? {
    val _sql: String = "SELECT * FROM app_threat_factors WHERE app_id = ? AND state = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appId)
        // Arguments bind in the order of the ? marks: appId at index 1, state at index 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, state)
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfThreatFactor: Int = getColumnIndexOrThrow(_stmt, "threat_factors")
        val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "valid_until")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: AppThreatFactors?
        if (_stmt.step()) {
          val _tmpRecordId: Long?
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _tmpRecordId = null
          } else {
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpThreatFactors: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfThreatFactor)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfThreatFactor)
          }
          _tmpThreatFactors = StringListJson.fromJson(_tmp)
          val _tmpLastUpdate: Long?
          if (_stmt.isNull(_columnIndexOfLastUpdate)) {
            _tmpLastUpdate = null
          } else {
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
          }
          val _tmpValidUntil: Long?
          if (_stmt.isNull(_columnIndexOfValidUntil)) {
            _tmpValidUntil = null
          } else {
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          _result = AppThreatFactors(_tmpRecordId,_tmpId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * appId takes the first placeholder, so the state list begins at index 2. For states [a, b] the
   * SQL is "... app_id = ? AND state IN (?,?)", with a at 2 and b at 3.
   */
  public override fun findByAppIdAndStates(appId: String, states: Array<String>): AppThreatFactors? {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM app_threat_factors WHERE app_id = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND state IN (")
    val _inputSize: Int = states.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, appId)
        _argIndex = 2
        for (_item: String in states) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfThreatFactor: Int = getColumnIndexOrThrow(_stmt, "threat_factors")
        val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "valid_until")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        // Only the first stepped row becomes the result; if appId has rows in several of the given
        // states, the query has no ORDER BY, so which one comes back is up to SQLite.
        val _result: AppThreatFactors?
        if (_stmt.step()) {
          val _tmpRecordId: Long?
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _tmpRecordId = null
          } else {
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpThreatFactors: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfThreatFactor)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfThreatFactor)
          }
          _tmpThreatFactors = StringListJson.fromJson(_tmp)
          val _tmpLastUpdate: Long?
          if (_stmt.isNull(_columnIndexOfLastUpdate)) {
            _tmpLastUpdate = null
          } else {
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
          }
          val _tmpValidUntil: Long?
          if (_stmt.isNull(_columnIndexOfValidUntil)) {
            _tmpValidUntil = null
          } else {
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          _result = AppThreatFactors(_tmpRecordId,_tmpId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteByStates(states: Array<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM app_threat_factors WHERE state NOT IN (")
    val _inputSize: Int = states.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in states) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        return@performBlocking getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose state is one of the given values. A value repeated in states binds
   * twice but does not repeat rows, since IN only tests membership.
   */
  public override fun findAllByStates(states: Array<String>): List<AppThreatFactors> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM app_threat_factors WHERE state IN (")
    val _inputSize: Int = states.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in states) {
          // Index i+1 receives states[i], so for [a, b, c] the bindings are a at 1, b at 2 and c
          // at 3.
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfRecordId: Int = getColumnIndexOrThrow(_stmt, "Id")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "app_id")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfThreatFactor: Int = getColumnIndexOrThrow(_stmt, "threat_factors")
        val _columnIndexOfLastUpdate: Int = getColumnIndexOrThrow(_stmt, "last_update")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "valid_until")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _result: MutableList<AppThreatFactors> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: AppThreatFactors
          val _tmpRecordId: Long?
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _tmpRecordId = null
          } else {
            _tmpRecordId = _stmt.getLong(_columnIndexOfRecordId)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpThreatFactors: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfThreatFactor)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfThreatFactor)
          }
          _tmpThreatFactors = StringListJson.fromJson(_tmp)
          val _tmpLastUpdate: Long?
          if (_stmt.isNull(_columnIndexOfLastUpdate)) {
            _tmpLastUpdate = null
          } else {
            _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate)
          }
          val _tmpValidUntil: Long?
          if (_stmt.isNull(_columnIndexOfValidUntil)) {
            _tmpValidUntil = null
          } else {
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          _item_1 = AppThreatFactors(_tmpRecordId,_tmpId,_tmpPackageName,_tmpThreatFactors,_tmpLastUpdate,_tmpValidUntil,_tmpState)
          // Each row is added as it is stepped, so memory grows with the number of matching rows.
          _result.add(_item_1)
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countByStates(states: Array<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM app_threat_factors WHERE state IN (")
    val _inputSize: Int = states.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in states) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        return@performBlocking getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds an entity to the seven ? marks of its INSERT OR REPLACE statement. Positions 1 to 7 must
   * follow the column list in createQuery, and each null field is bound as SQL NULL.
   */
  @Suppress("NAME_SHADOWING", "LocalVariableName")
  private class AppThreatFactorsInsertAdapter : EntityInsertAdapter<AppThreatFactors>() {
    public override fun createQuery(): String = "INSERT OR REPLACE INTO `app_threat_factors` (`Id`,`app_id`,`package_name`,`threat_factors`,`last_update`,`valid_until`,`state`) VALUES (?,?,?,?,?,?,?)"

    public override fun bind(statement: SQLiteStatement, entity: AppThreatFactors) {
      // A null recordId sends NULL to the Id column, which leaves the row's id to the table's
      // definition; a set recordId lets the insert replace a stored row with that id when Id is
      // unique.
      val _tmpRecordId: Long? = entity.recordId
      if (_tmpRecordId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpRecordId)
      }
      val _tmpAppId: String? = entity.appId
      if (_tmpAppId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpAppId)
      }
      val _tmpPackageName: String? = entity.packageName
      if (_tmpPackageName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpPackageName)
      }
      // The list is encoded to JSON text before binding; a null result from toJson is stored as
      // NULL.
      val _tmp: String? = StringListJson.toJson(entity.threatFactors)
      if (_tmp == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmp)
      }
      // The two timestamps are bound as integers, the same way the find methods read them back
      // with getLong.
      val _tmpLastUpdate: Long? = entity.lastUpdate
      if (_tmpLastUpdate == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpLastUpdate)
      }
      val _tmpValidUntil: Long? = entity.validUntil
      if (_tmpValidUntil == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpValidUntil)
      }
      val _tmpState: String? = entity.state
      if (_tmpState == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpState)
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed by this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
