package app.device

import entity.AppSplit
import kotlin.reflect.KClass
import o7.f_2
import o7.u_2
import t7.a_2
import t7.k_2
import t7.l_2
import y7.d_2

/**
 * Maps AppSplit rows to and from app_split. split_id and size are always bound, and base_id and
 * path may be NULL.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "MoveVariableDeclarationIntoWhen")
public class AppSplitDaoImpl(
  __db: u_2,
) : AppSplitDao {
  private val dbImpl: u_2

  private val insertAdapterStringListJson: f_2<AppSplit>

  init {
    this.dbImpl = __db
    this.insertAdapterStringListJson = object : f_2<AppSplit>() {
      // A conflicting row is deleted and replaced, so inserting a split again overwrites it.
      public override fun b(): String = "INSERT OR REPLACE INTO `app_split` (`split_id`,`base_id`,`path`,`size`) VALUES (?,?,?,?)"

      public override fun a(statement: d_2, entity: AppSplit) {
        statement.h0(1, entity.splitId)
        val _tmpBaseId: String? = entity.baseId
        if (_tmpBaseId == null) {
          statement.F(2)
        } else {
          statement.h0(2, _tmpBaseId)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.F(3)
        } else {
          statement.h0(3, _tmpPath)
        }
        statement.C(4, entity.size)
      }
    }
  }

  public override fun insertAll(models: List<AppSplit>): Unit = a_2.c(this.dbImpl, false,
      true) { _connection ->
    this.insertAdapterStringListJson.c(_connection, models)
  }

  public override fun getSplitsByBaseId(baseId: String): List<AppSplit> {
    // A NULL base_id never matches "=", so such splits cannot be fetched or deleted by base id.
    val _sql: String = "SELECT * FROM app_split WHERE base_id=?"
    return a_2.c(this.dbImpl, true, false) { _connection ->
      val _stmt: d_2 = _connection.h2(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.h0(_argIndex, baseId)
        val _columnIndexOfSplitId: Int = l_2.d(_stmt, "split_id")
        val _columnIndexOfBaseId: Int = l_2.d(_stmt, "base_id")
        val _columnIndexOfPath: Int = l_2.d(_stmt, "path")
        val _columnIndexOfSize: Int = l_2.d(_stmt, "size")
        val _result: MutableList<AppSplit> = mutableListOf()
        while (_stmt.b2()) {
          val _item: AppSplit
          val _tmpSplitId: String
          _tmpSplitId = _stmt.D1(_columnIndexOfSplitId)
          val _tmpBaseId: String?
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _tmpBaseId = null
          } else {
            _tmpBaseId = _stmt.D1(_columnIndexOfBaseId)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.D1(_columnIndexOfPath)
          }
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          _item = AppSplit(_tmpSplitId,_tmpBaseId,_tmpPath,_tmpSize)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in finally so that the statement is released even if mapping throws.
        _stmt.close()
      }
    }
  }

  public override fun deleteByBaseId(baseId: String): Int {
    val _sql: String = "DELETE FROM app_split WHERE base_id=?"
    return a_2.c(this.dbImpl, false, true) { _connection ->
      val _stmt: d_2 = _connection.h2(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.h0(_argIndex, baseId)
        _stmt.b2()
        val _result: Int
        // The result comes from k_2.a on the same connection, read right after the delete runs and
        // before the statement closes.
        _result = k_2.a(_connection)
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
