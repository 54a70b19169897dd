package analytics

import com.obvoza.common.utils.analytics.SBMAnalyticsDbItem
import o7.e_2
import o7.f_2
import o7.u_2
import app.util4.v_2
import t7.a_2
import t7.l_2
import y7.d_2

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class SbmAnalyticsDaoImpl(
  __db: u_2,
) : SbmAnalyticsDao {
  private val __db: u_2

  private val __insertAdapter: f_2<SBMAnalyticsDbItem>

  private val __deleteAdapter: e_2<SBMAnalyticsDbItem>
  init {
    this.__db = __db
    this.__insertAdapter = object : f_2<SBMAnalyticsDbItem>() {
      override fun b(): String = "INSERT OR ABORT INTO `sbm_analytics_table` (`id`,`event`) VALUES (?,?)"

      // Parameter 1 is the id and parameter 2 the event, matching the column list in b().
      protected override fun a(statement: d_2, entity: SBMAnalyticsDbItem) {
        val id: Int? = entity.id
        if (id == null) {
          statement.F(1)
        } else {
          statement.C(1, id.toLong())
        }
        statement.h0(2, entity.event)
      }
    }
    this.__deleteAdapter = object : e_2<SBMAnalyticsDbItem>() {
      override fun b(): String = "DELETE FROM `sbm_analytics_table` WHERE `id` = ?"

      // Rows are matched by id only; the event text is not compared.
      protected override fun a(statement: d_2, entity: SBMAnalyticsDbItem) {
        val id: Int? = entity.id
        if (id == null) {
          statement.F(1)
        } else {
          statement.C(1, id.toLong())
        }
      }
    }
  }

  public override fun insert(value: SBMAnalyticsDbItem) {
    a_2.c(__db, false, true) { _connection ->
        __insertAdapter.d(_connection, value)
    }
  }

  public override fun delete(items: List<SBMAnalyticsDbItem>): Unit = a_2.c(__db, false, true) { _connection ->
        __deleteAdapter.d(_connection, items)
  }

  public override fun getEvents(limit: Int): List<SBMAnalyticsDbItem> {
    val _sql: String = "SELECT * FROM sbm_analytics_table LIMIT ?"
    return a_2.c(__db, true, false) { _connection ->
        val _stmt: d_2 = _connection.h2(_sql)
        try {
          var _argIndex: Int = 1
          // This binds the LIMIT placeholder. In SQLite a negative limit means no limit.
          _stmt.C(_argIndex, limit.toLong())
          val _columnIndexOfId: Int = l_2.d(_stmt, "id")
          val _columnIndexOfEvent: Int = l_2.d(_stmt, "event")
          val _result: MutableList<SBMAnalyticsDbItem> = mutableListOf()
          while (_stmt.b2()) {
            val _item: SBMAnalyticsDbItem
            val _tmpId: Int?
            if (_stmt.isNull(_columnIndexOfId)) {
              _tmpId = null
            } else {
              // The value is read as a 64-bit integer. toInt() keeps only the low 32 bits, so an
              // id above Int.MAX_VALUE comes back changed.
              _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
            }
            val _tmpEvent: String
            _tmpEvent = _stmt.D1(_columnIndexOfEvent)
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
    return a_2.c(__db, true, false) { _connection ->
        val _stmt: d_2 = _connection.h2(_sql)
        try {
          val _result: Int
          // COUNT(*) yields exactly one row, so the else branch returning 0 is only a fallback.
          if (_stmt.b2()) {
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
    public fun getEntries(): List<n10.d_2<*>> = v_2.n()
  }
}
