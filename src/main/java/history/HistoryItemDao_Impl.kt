package history

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.obvoza.history.db.HistoryItemModel
import com.obvoza.history.db.HistoryItemType
import com.gallarix.core.policy.enums.RiskLevel

import app.json.RiskLevels

import javax.annotation.processing.Generated

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName",
    "LocalVariableName", "CanBeVal", "PropertyName", "ObjectLiteralToLambda"
)
@Generated(value = ["androidx.room.RoomProcessor"])
internal class HistoryItemDao_Impl(
  __db: RoomDatabase,
) : HistoryItemDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryItemModel: EntityInsertAdapter<HistoryItemModel>

  private val __historyItemTypeConverter: HistoryItemTypeConverter

  init {
    this.__db = __db
    this.__historyItemTypeConverter = HistoryItemTypeConverter()
    this.__insertAdapterOfHistoryItemModel = object : EntityInsertAdapter<HistoryItemModel>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `history` (`id`,`type`,`timestamp`,`risk_level`,`extra`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryItemModel) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmp: String = __historyItemTypeConverter.typeToName(entity.type)
        statement.bindText(2, _tmp)
        statement.bindLong(3, entity.timestamp)
        val _tmp_1: String? = RiskLevels.riskLevelToName(entity.riskLevel)
        if (_tmp_1 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp_1)
        }
        val _tmpExtra: String? = entity.extra
        if (_tmpExtra == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpExtra)
        }
      }
    }
  }

  public override fun insert(historyItemModel: HistoryItemModel): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfHistoryItemModel.insert(_connection, historyItemModel)
  }

  public override fun deleteOlderThan(olderThen: Long): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM history WHERE timestamp < ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, olderThen)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun countOlderThan(olderThen: Long): Long = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM history WHERE timestamp < ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, olderThen)
      if (_stmt.step()) {
        val _result: Long
        _result = _stmt.getLong(0)
        _result
      } else  {
        0L
      }
    } finally {
      _stmt.close()
    }
  }

  public override fun getNewerThan(newerThen: Long): LiveData<List<HistoryItemModel>> {
    val _sql: String = "SELECT * FROM history WHERE timestamp > ?"
    return __db.invalidationTracker.createLiveData(arrayOf("history"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, newerThen)
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _cursorIndexOfRiskLevel: Int = getColumnIndexOrThrow(_stmt, "risk_level")
        val _cursorIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<HistoryItemModel> = ArrayList<HistoryItemModel>()
        while (_stmt.step()) {
          val _item: HistoryItemModel
          val _tmpId: Long?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_cursorIndexOfId)
          }
          val _tmpType: HistoryItemType
          val _tmp: String
          _tmp = _stmt.getText(_cursorIndexOfType)
          _tmpType = __historyItemTypeConverter.nameToType(_tmp)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp)
          val _tmpRiskLevel: RiskLevel
          val _tmp_1: String?
          if (_stmt.isNull(_cursorIndexOfRiskLevel)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfRiskLevel)
          }
          _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp_1)
          val _tmpExtra: String?
          if (_stmt.isNull(_cursorIndexOfExtra)) {
            _tmpExtra = null
          } else {
            _tmpExtra = _stmt.getText(_cursorIndexOfExtra)
          }
          _item = HistoryItemModel(_tmpId,_tmpType,_tmpTimestamp,_tmpRiskLevel,_tmpExtra)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByTypesNewerThan(types: List<String>, newerThen: Long): LiveData<List<HistoryItemModel>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM history WHERE type IN (")
    val _inputSize: Int = types.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND timestamp > ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return __db.invalidationTracker.createLiveData(arrayOf("history"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in types) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, newerThen)
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _cursorIndexOfRiskLevel: Int = getColumnIndexOrThrow(_stmt, "risk_level")
        val _cursorIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<HistoryItemModel> = ArrayList<HistoryItemModel>()
        while (_stmt.step()) {
          val _item_1: HistoryItemModel
          val _tmpId: Long?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_cursorIndexOfId)
          }
          val _tmpType: HistoryItemType
          val _tmp: String
          _tmp = _stmt.getText(_cursorIndexOfType)
          _tmpType = __historyItemTypeConverter.nameToType(_tmp)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp)
          val _tmpRiskLevel: RiskLevel
          val _tmp_1: String?
          if (_stmt.isNull(_cursorIndexOfRiskLevel)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfRiskLevel)
          }
          _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp_1)
          val _tmpExtra: String?
          if (_stmt.isNull(_cursorIndexOfExtra)) {
            _tmpExtra = null
          } else {
            _tmpExtra = _stmt.getText(_cursorIndexOfExtra)
          }
          _item_1 = HistoryItemModel(_tmpId,_tmpType,_tmpTimestamp,_tmpRiskLevel,_tmpExtra)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByTypesAndRisksNewerThan(
    types: List<String>,
    risks: List<String>,
    newerThen: Long,
  ): LiveData<List<HistoryItemModel>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM history WHERE type IN (")
    val _inputSize: Int = types.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND risk_level IN (")
    val _inputSize_1: Int = risks.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(") AND timestamp > ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return __db.invalidationTracker.createLiveData(arrayOf("history"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in types) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        for (_item_1: String in risks) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        _argIndex = 1 + _inputSize + _inputSize_1
        _stmt.bindLong(_argIndex, newerThen)
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _cursorIndexOfRiskLevel: Int = getColumnIndexOrThrow(_stmt, "risk_level")
        val _cursorIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<HistoryItemModel> = ArrayList<HistoryItemModel>()
        while (_stmt.step()) {
          val _item_2: HistoryItemModel
          val _tmpId: Long?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_cursorIndexOfId)
          }
          val _tmpType: HistoryItemType
          val _tmp: String
          _tmp = _stmt.getText(_cursorIndexOfType)
          _tmpType = __historyItemTypeConverter.nameToType(_tmp)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp)
          val _tmpRiskLevel: RiskLevel
          val _tmp_1: String?
          if (_stmt.isNull(_cursorIndexOfRiskLevel)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfRiskLevel)
          }
          _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp_1)
          val _tmpExtra: String?
          if (_stmt.isNull(_cursorIndexOfExtra)) {
            _tmpExtra = null
          } else {
            _tmpExtra = _stmt.getText(_cursorIndexOfExtra)
          }
          _item_2 = HistoryItemModel(_tmpId,_tmpType,_tmpTimestamp,_tmpRiskLevel,_tmpExtra)
          _result.add(_item_2)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun countByTypesAndRisks(
    types: List<String>,
    risks: List<String>,
    newerThen: Long,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM history WHERE type IN (")
    val _inputSize: Int = types.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND risk_level IN (")
    val _inputSize_1: Int = risks.size
    appendPlaceholders(_stringBuilder, _inputSize_1)
    _stringBuilder.append(") AND timestamp > ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in types) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        for (_item_1: String in risks) {
          _stmt.bindText(_argIndex, _item_1)
          _argIndex++
        }
        _argIndex = 1 + _inputSize + _inputSize_1
        _stmt.bindLong(_argIndex, newerThen)
        if (_stmt.step()) {
          val _result: Int
          _result = _stmt.getLong(0).toInt()
          _result
        } else  {
          0
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAll(): LiveData<List<HistoryItemModel>> {
    val _sql: String = "SELECT * FROM history"
    return __db.invalidationTracker.createLiveData(arrayOf("history"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _cursorIndexOfRiskLevel: Int = getColumnIndexOrThrow(_stmt, "risk_level")
        val _cursorIndexOfExtra: Int = getColumnIndexOrThrow(_stmt, "extra")
        val _result: MutableList<HistoryItemModel> = ArrayList<HistoryItemModel>()
        while (_stmt.step()) {
          val _item: HistoryItemModel
          val _tmpId: Long?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_cursorIndexOfId)
          }
          val _tmpType: HistoryItemType
          val _tmp: String
          _tmp = _stmt.getText(_cursorIndexOfType)
          _tmpType = __historyItemTypeConverter.nameToType(_tmp)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_cursorIndexOfTimestamp)
          val _tmpRiskLevel: RiskLevel
          val _tmp_1: String?
          if (_stmt.isNull(_cursorIndexOfRiskLevel)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfRiskLevel)
          }
          _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp_1)
          val _tmpExtra: String?
          if (_stmt.isNull(_cursorIndexOfExtra)) {
            _tmpExtra = null
          } else {
            _tmpExtra = _stmt.getText(_cursorIndexOfExtra)
          }
          _item = HistoryItemModel(_tmpId,_tmpType,_tmpTimestamp,_tmpRiskLevel,_tmpExtra)
          _result.add(_item)
        }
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
