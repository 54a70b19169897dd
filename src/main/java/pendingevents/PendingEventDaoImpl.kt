/*
 * Implements a Room data-access object for the `xdr_pending_event` table, where each row holds an
 * optional integer id and an event string. insert and delete run inside a transaction and hand
 * entities to adapters that bind their fields into prepared statements. selectAll reads every row
 * back into XDRPendingEvent objects.
 */
package pendingevents

import com.obvoza.xdr.model.XDRPendingEvent
import com.obvoza.xdr.model.XDRPendingEventDao
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class PendingEventDaoImpl(private val __db: RoomDatabase) : XDRPendingEventDao {


    
    
    
    //region insert
    private val __insertAdapterOfXDRPendingEvent: EntityInsertAdapter<XDRPendingEvent> = object : EntityInsertAdapter<XDRPendingEvent>() {
        override fun createQuery(): String {
            // INSERT OR ABORT makes a constraint conflict, such as a duplicate id, fail with an
            // error rather than replace the row.
            return "INSERT OR ABORT INTO `xdr_pending_event` (`id`,`event`) VALUES (?,?)"
        }

        // Placeholders count from 1, so a null id is bound as SQL NULL and any other id is widened
        // to Long.
        override fun bind(statement: SQLiteStatement, entity: XDRPendingEvent) {
            val _tmpId: Int? = entity.id
            if (_tmpId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, _tmpId.toLong())
            }
            statement.bindText(2, entity.event)
        }
    }

    override fun insert(value: XDRPendingEvent): Unit {
        // The arguments ask for a writable connection, not a read-only one, and wrap the insert in
        // a transaction.
        performBlocking(__db, false, true) { connection ->
            _insert(value, connection)
        }
    }

    private fun _insert(value: XDRPendingEvent, connection: SQLiteConnection) {
        __insertAdapterOfXDRPendingEvent.insert(connection, value)
    }

    //endregion
    
    
    //region delete
    private val __deleteAdapterOfXDRPendingEvent: EntityDeleteOrUpdateAdapter<XDRPendingEvent> = object : EntityDeleteOrUpdateAdapter<XDRPendingEvent>() {
        override fun createQuery(): String {
            // An entity with a null id binds NULL, and `id = NULL` matches no row, so deleting
            // that entity removes nothing.
            return "DELETE FROM `xdr_pending_event` WHERE `id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: XDRPendingEvent) {
            val _tmpId: Int? = entity.id
            if (_tmpId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, _tmpId.toLong())
            }
        }
    }

    override fun delete(vararg values: XDRPendingEvent): Unit {
        performBlocking(__db, false, true) { connection ->
            _delete(values, connection)
        }
    }

    private fun _delete(values: Array<out XDRPendingEvent>, connection: SQLiteConnection) {
        // Binds and runs the delete once for each entity passed, so an empty call deletes nothing.
        __deleteAdapterOfXDRPendingEvent.handleMultiple(connection, values)
    }

    //endregion
    
    
    //region selectAll
    override fun selectAll(): List<XDRPendingEvent> {
        // Uses a read-only connection with no transaction, because the query only reads.
        return performBlocking(__db, true, false) { connection ->
            _selectAll(connection)
        }
    }

    private fun _selectAll(connection: SQLiteConnection): List<XDRPendingEvent> {
        
        val _sql: String = "SELECT * FROM xdr_pending_event"
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        try {
            
            
            // Column positions are looked up by name, so the column order of SELECT * does not
            // matter, and a missing column throws.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfEvent: Int = getColumnIndexOrThrow(_stmt, "event")
            
            val _result: MutableList<XDRPendingEvent> = ArrayList<XDRPendingEvent>()
            while (_stmt.step()) {
                val _item: XDRPendingEvent
                
                
                
                val _tmpId: Int?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    // toInt truncates a stored value outside the Int range, so 4294967297 becomes
                    // 1.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                }
                
                val _tmpEvent: String
                _tmpEvent = _stmt.getText(_columnIndexOfEvent)
                
                
                _item = XDRPendingEvent(_tmpId, _tmpEvent)
                _result.add(_item)
            }
            // An empty table yields an empty list, never null.
            return _result
        } finally {
            // The finally block releases the statement even when a lookup or a read throws.
            _stmt.close()
        }
    }

    //endregion
    
    
    companion object {
        fun getTypeConverters(): List<KClass<*>> = emptyList()
    }
}
