package pendingevents

import com.obvoza.xdr.model.XDRPendingEvent
import com.obvoza.xdr.model.XDRPendingEventDao
import o7.e_2
import o7.f_2
import o7.u_2
import app.util4.v_2
import t7.a_2
import t7.l_2
import y7.b_2
import y7.d_2

/**
 * Reads and writes rows of xdr_pending_event, mapping column id to the entity's id and event to
 * its event.
 */
class PendingEventDaoImpl(private val __db: u_2) : XDRPendingEventDao {


    
    
    
    //region insert
    private val __insertAdapterOfXDRPendingEvent: f_2<XDRPendingEvent> = object : f_2<XDRPendingEvent>() {
        override fun b(): String {
            // OR ABORT: an id that collides with an existing key fails the insert instead of
            // replacing the row.
            return "INSERT OR ABORT INTO `xdr_pending_event` (`id`,`event`) VALUES (?,?)"
        }

        override fun a(statement: d_2, entity: XDRPendingEvent) {
            val _tmpId: Int? = entity.id
            // A null id is bound as SQL NULL, so both parameters are always bound.
            if (_tmpId == null) {
                statement.F(1)
            } else {
                statement.C(1, _tmpId.toLong())
            }
            statement.h0(2, entity.event)
        }
    }

    override fun insert(value: XDRPendingEvent): Unit {
        a_2.c(__db, false, true) { connection ->
            _insert(value, connection)
        }
    }

    private fun _insert(value: XDRPendingEvent, connection: b_2) {
        __insertAdapterOfXDRPendingEvent.d(connection, value)
    }

    //endregion
    
    
    //region delete
    private val __deleteAdapterOfXDRPendingEvent: e_2<XDRPendingEvent> = object : e_2<XDRPendingEvent>() {
        override fun b(): String {
            return "DELETE FROM `xdr_pending_event` WHERE `id` = ?"
        }

        override fun a(statement: d_2, entity: XDRPendingEvent) {
            val _tmpId: Int? = entity.id
            // Rows match only by id. A null id binds NULL, and `id = NULL` is never true in SQL,
            // so that entity deletes nothing.
            if (_tmpId == null) {
                statement.F(1)
            } else {
                statement.C(1, _tmpId.toLong())
            }
        }
    }

    override fun delete(vararg values: XDRPendingEvent): Unit {
        a_2.c(__db, false, true) { connection ->
            _delete(values, connection)
        }
    }

    private fun _delete(values: Array<out XDRPendingEvent>, connection: b_2) {
        __deleteAdapterOfXDRPendingEvent.e(connection, values)
    }

    //endregion
    
    
    //region selectAll
    override fun selectAll(): List<XDRPendingEvent> {
        return a_2.c(__db, true, false) { connection ->
            _selectAll(connection)
        }
    }

    private fun _selectAll(connection: b_2): List<XDRPendingEvent> {
        
        val _sql: String = "SELECT * FROM xdr_pending_event"
        val _stmt: d_2 = connection.h2(_sql)
        try {
            
            
            // Columns are looked up by name, so the column order from SELECT * does not matter.
            val _columnIndexOfId: Int = l_2.d(_stmt, "id")
            val _columnIndexOfEvent: Int = l_2.d(_stmt, "event")
            
            // An empty table yields an empty list, never null.
            val _result: MutableList<XDRPendingEvent> = ArrayList<XDRPendingEvent>()
            while (_stmt.b2()) {
                val _item: XDRPendingEvent
                
                
                
                val _tmpId: Int?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    // Read as Long and narrowed with toInt, so values outside the Int range wrap.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                }
                
                val _tmpEvent: String
                _tmpEvent = _stmt.D1(_columnIndexOfEvent)
                
                
                _item = XDRPendingEvent(_tmpId, _tmpEvent)
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs after both success and exceptions, so the statement is always released.
            _stmt.close()
        }
    }

    //endregion
    
    
    companion object {
        fun getTypeConverters(): List<n10.d_2<*>> = v_2.n()
    }
}
