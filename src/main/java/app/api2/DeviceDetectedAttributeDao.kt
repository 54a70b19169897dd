/*
 * Stores and reads device-detected attribute rows through Room's blocking helpers. Each public
 * method hands a SQL string or the insert adapter to performBlocking, which supplies a connection
 * to a private companion helper. That helper prepares, binds, steps and closes the statement.
 * Inserts go through an adapter whose 14 bind positions mirror its INSERT OR REPLACE column list,
 * and both queries turn rows back into entities with the same per-column null checks. List-valued
 * fields pass through StringListJson on the way in and on the way out.
 */
package app.api2

import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import app.json.StringListJson
import detection.DeviceDetectedAttribute
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/**
 * DAO for the device_detected_attribute table. Reads pass (true, false) to performBlocking and writes
 * pass (false, true).
 */
class DeviceDetectedAttributeDao(private val database: RoomDatabase) : ThreatAttributeDao {

    /**
     * Built once per DAO and reused by both insert and upsert. Its REPLACE clause overwrites an
     * existing row whenever a key or unique constraint collides, instead of failing.
     */
    private val insertAdapter = DeviceDetectedAttributeInsertAdapter()
    
    /**
     * Runs writable and inside a transaction (flags false, true), so the adapter's single
     * statement commits or rolls back as one unit.
     */
    override fun insert(attribute: DeviceDetectedAttribute) {
        performBlocking(database, false, true) { 
                db -> insertInTransaction(this, attribute, db) 
        }
    }

    private val deleteAdapter = DeviceDetectedAttributeDeleteAdapter()
    
    /**
     * Behaves exactly like insert, because both call insertInTransaction. The upsert effect comes
     * from INSERT OR REPLACE, not from a separate read followed by a write.
     */
    override fun upsert(model: DeviceDetectedAttribute) {
        performBlocking(database, false, true) { 
                db -> insertInTransaction(this, model, db) 
        }
    }

    /**
     * Runs read-only and outside a transaction (flags true, false). value binds to the first
     * placeholder and type to the second, matching the SQL order. If several rows match, only the
     * first one stepped is returned, and null is returned when none does.
     */
    override fun findByValueAndType(value: String, type: String): DeviceDetectedAttribute? {
        val sql = "SELECT * FROM device_detected_attribute WHERE value= ? AND type= ?"
        return performBlocking(database, true, false) { 
                db -> queryByValueAndTypeInTransaction(sql, value, type, db) 
        }
    }

    /**
     * Returns every row of the given type in the order SQLite steps them, since there is no ORDER
     * BY. Gives an empty list, not null, when nothing matches.
     */
    override fun findByType(type: String): List<DeviceDetectedAttribute> {
        val sql = "SELECT * FROM device_detected_attribute WHERE type= ?"
        return performBlocking(database, true, false) { 
                db -> queryByTypeInTransaction(sql, type, db) 
        }
    }

    /**
     * Returns how many rows the DELETE removed, for example 3 when three rows had this type and 0
     * when none did.
     */
    override fun deleteByType(type: String): Int {
        val sql = "DELETE FROM device_detected_attribute WHERE type= ?"
        return performBlocking(database, false, true) { 
                db -> deleteByTypeInTransaction(sql, type, db) 
        }
    }

    /**
     * The first argument is bound to the threat_id column, and a row must match both it and type
     * to be deleted. No count is returned, so callers cannot tell whether anything was removed.
     */
    override fun deleteByThreadIdAndType(threadId: String, type: String) {
        val sql = "DELETE FROM device_detected_attribute WHERE threat_id= ? AND type= ?"
        performBlocking(database, false, true) { 
                db -> deleteByThreatIdAndTypeInTransaction(sql, threadId, type, db) 
        }
    }

    /**
     * Sets the new value on every row that shares the threat id, whatever its type, and returns
     * the number of rows changed. A result of 0 means no row had that threat id.
     */
    override fun updateValue(threatId: String, newVal: String): Int {
        val sql = "UPDATE device_detected_attribute SET value= ? WHERE threat_id= ?"
        return performBlocking(database, false, true) { 
                db -> updateValueInTransaction(sql, newVal, threatId, db) 
        }
    }

    private class DeviceDetectedAttributeInsertAdapter : EntityInsertAdapter<DeviceDetectedAttribute>() {
        override fun createQuery(): String {
            // The 14 columns listed here fix bind positions 1 to 14 used by bind(). Adding or
            // reordering a column means changing both places together.
            return "INSERT OR REPLACE INTO `device_detected_attribute` (`Id`,`attribute_id`,`type`,`value`,`state`,`threat_factors`,`event_timestamp`,`threat_id`,`msg_thread_id`,`msg_address`,`msg_date`,`msg_urls`,`msg_type`,`client_identifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        /**
         * Every field is nullable, so each position gets either bindNull or a typed bind. recordId
         * and eventTimestamp are bound as longs and the rest as text.
         */
        override fun bind(statement: SQLiteStatement, entity: DeviceDetectedAttribute) {
            val recordId = entity.recordId
            if (recordId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, recordId)
            }

            val attributeId = entity.attributeId
            if (attributeId == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, attributeId)
            }

            val type = entity.type
            if (type == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, type)
            }

            val value = entity.value
            if (value == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, value)
            }

            val state = entity.state
            if (state == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, state)
            }

            // List fields are stored as their StringListJson text. If the conversion yields null,
            // the column is set to SQL NULL.
            val threatFactorsStr = StringListJson.toJson(entity.threatFactors)
            if (threatFactorsStr == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, threatFactorsStr)
            }

            val eventTimestamp = entity.eventTimestamp
            if (eventTimestamp == null) {
                statement.bindNull(7)
            } else {
                statement.bindLong(7, eventTimestamp)
            }

            val threatId = entity.threatId
            if (threatId == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, threatId)
            }

            val msgThreadId = entity.msgThreadId
            if (msgThreadId == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, msgThreadId)
            }

            val msgAddress = entity.msgAddress
            if (msgAddress == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, msgAddress)
            }

            val msgDate = entity.msgDate
            if (msgDate == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, msgDate)
            }

            // msgUrls takes the same JSON path as threatFactors, so the read side must also decode
            // msg_urls with StringListJson.
            val msgUrlsStr = StringListJson.toJson(entity.msgUrls)
            if (msgUrlsStr == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, msgUrlsStr)
            }

            val msgType = entity.msgType
            if (msgType == null) {
                statement.bindNull(13)
            } else {
                statement.bindText(13, msgType)
            }

            val clientIdentifier = entity.clientIdentifier
            if (clientIdentifier == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, clientIdentifier)
            }
        }
    }

    /**
     * Keyed only on Id: a recordId of 5 deletes just the row with Id 5. A null recordId binds
     * NULL, which matches no row because Id = NULL is never true in SQL.
     */
    private class DeviceDetectedAttributeDeleteAdapter : EntityDeleteOrUpdateAdapter<DeviceDetectedAttribute>() {
        override fun createQuery(): String {
            return "DELETE FROM `device_detected_attribute` WHERE `Id` = ?"
        }

        override fun bind(statement: SQLiteStatement, entity: DeviceDetectedAttribute) {
            val recordId = entity.recordId
            if (recordId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, recordId)
            }
        }
    }

    /**
     * These static helpers run inside performBlocking's block. Each receives the connection Room
     * provides and owns the statement it prepares.
     */
    companion object {
        // Returns the list of converters required by this DAO
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Receives the DAO instance so it can reach the private insertAdapter, since companion
         * code has no implicit instance.
         */
        private fun insertInTransaction(dao: DeviceDetectedAttributeDao, attribute: DeviceDetectedAttribute, _connection: SQLiteConnection) {
            dao.insertAdapter.insert(_connection, attribute)
        }

        /**
         * Hands the entity to the delete adapter, which binds its recordId and runs the DELETE by
         * Id.
         */
        private fun deleteInTransaction(dao: DeviceDetectedAttributeDao, model: DeviceDetectedAttribute, _connection: SQLiteConnection) {
            dao.deleteAdapter.handle(_connection, model)
        }

        private fun queryByValueAndTypeInTransaction(sql: String, value: String, type: String, _connection: SQLiteConnection): DeviceDetectedAttribute? {
            // The statement is closed in finally, so it is released on the row return, on the null
            // return, and when a column lookup throws.
            val _stmt = _connection.prepare(sql)
            try {
                val _bindB = 1
                _stmt.bindText(_bindB, value)
                var _bindIndex = _bindB + 1
                _stmt.bindText(_bindIndex, type)

                // Indexes are looked up by column name before stepping, so the mapping holds
                // whatever order SELECT * returns. A missing column throws instead of silently
                // reading the wrong one.
                val _cursorIndexOfRecordId = getColumnIndexOrThrow(_stmt, "Id")
                val _cursorIndexOfAttributeId = getColumnIndexOrThrow(_stmt, "attribute_id")
                val _cursorIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _cursorIndexOfValue = getColumnIndexOrThrow(_stmt, "value")
                val _cursorIndexOfState = getColumnIndexOrThrow(_stmt, "state")
                val _cursorIndexOfThreatFactors = getColumnIndexOrThrow(_stmt, "threat_factors")
                val _cursorIndexOfEventTimestamp = getColumnIndexOrThrow(_stmt, "event_timestamp")
                val _cursorIndexOfThreatId = getColumnIndexOrThrow(_stmt, "threat_id")
                val _cursorIndexOfMsgThreadId = getColumnIndexOrThrow(_stmt, "msg_thread_id")
                val _cursorIndexOfMsgAddress = getColumnIndexOrThrow(_stmt, "msg_address")
                val _cursorIndexOfMsgDate = getColumnIndexOrThrow(_stmt, "msg_date")
                val _cursorIndexOfMsgUrls = getColumnIndexOrThrow(_stmt, "msg_urls")
                val _cursorIndexOfMsgType = getColumnIndexOrThrow(_stmt, "msg_type")
                val _cursorIndexOfClientIdentifier = getColumnIndexOrThrow(_stmt, "client_identifier")
                
                // A single step is taken: true means one row is available, and only that row is
                // mapped. Any further matches are left unread.
                if (_stmt.step()) {
                    val _tmp = DeviceDetectedAttribute()
                    // isNull is checked first because getLong on a NULL column returns 0, which
                    // would turn a missing Id into record 0.
                    _tmp.recordId = if (_stmt.isNull(_cursorIndexOfRecordId)) null else _stmt.getLong(_cursorIndexOfRecordId)
                    _tmp.attributeId = if (_stmt.isNull(_cursorIndexOfAttributeId)) null else _stmt.getText(_cursorIndexOfAttributeId)
                    _tmp.type = if (_stmt.isNull(_cursorIndexOfType)) null else _stmt.getText(_cursorIndexOfType)
                    _tmp.value = if (_stmt.isNull(_cursorIndexOfValue)) null else _stmt.getText(_cursorIndexOfValue)
                    _tmp.state = if (_stmt.isNull(_cursorIndexOfState)) null else _stmt.getText(_cursorIndexOfState)
                    val _tmpThreatFactors = if (_stmt.isNull(_cursorIndexOfThreatFactors)) null else _stmt.getText(_cursorIndexOfThreatFactors)
                    // The raw text, or null for a NULL column, goes to StringListJson.fromJson,
                    // which decides the resulting list value.
                    _tmp.threatFactors = StringListJson.fromJson(_tmpThreatFactors)
                    _tmp.eventTimestamp = if (_stmt.isNull(_cursorIndexOfEventTimestamp)) null else _stmt.getLong(_cursorIndexOfEventTimestamp)
                    _tmp.threatId = if (_stmt.isNull(_cursorIndexOfThreatId)) null else _stmt.getText(_cursorIndexOfThreatId)
                    _tmp.msgThreadId = if (_stmt.isNull(_cursorIndexOfMsgThreadId)) null else _stmt.getText(_cursorIndexOfMsgThreadId)
                    _tmp.msgAddress = if (_stmt.isNull(_cursorIndexOfMsgAddress)) null else _stmt.getText(_cursorIndexOfMsgAddress)
                    _tmp.msgDate = if (_stmt.isNull(_cursorIndexOfMsgDate)) null else _stmt.getText(_cursorIndexOfMsgDate)
                    val _tmpMsgUrls = if (_stmt.isNull(_cursorIndexOfMsgUrls)) null else _stmt.getText(_cursorIndexOfMsgUrls)
                    _tmp.msgUrls = StringListJson.fromJson(_tmpMsgUrls)
                    _tmp.msgType = if (_stmt.isNull(_cursorIndexOfMsgType)) null else _stmt.getText(_cursorIndexOfMsgType)
                    _tmp.clientIdentifier = if (_stmt.isNull(_cursorIndexOfClientIdentifier)) null else _stmt.getText(_cursorIndexOfClientIdentifier)
                    return _tmp
                } else {
                    return null
                }
            } finally {
                _stmt.close()
            }
        }

        /**
         * Uses the same name-based column resolution and per-field null checks as the single-row
         * query, repeated for every row.
         */
        private fun queryByTypeInTransaction(sql: String, type: String, _connection: SQLiteConnection): List<DeviceDetectedAttribute> {
            val _stmt = _connection.prepare(sql)
            try {
                val _bindB = 1
                _stmt.bindText(_bindB, type)

                val _cursorIndexOfRecordId = getColumnIndexOrThrow(_stmt, "Id")
                val _cursorIndexOfAttributeId = getColumnIndexOrThrow(_stmt, "attribute_id")
                val _cursorIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _cursorIndexOfValue = getColumnIndexOrThrow(_stmt, "value")
                val _cursorIndexOfState = getColumnIndexOrThrow(_stmt, "state")
                val _cursorIndexOfThreatFactors = getColumnIndexOrThrow(_stmt, "threat_factors")
                val _cursorIndexOfEventTimestamp = getColumnIndexOrThrow(_stmt, "event_timestamp")
                val _cursorIndexOfThreatId = getColumnIndexOrThrow(_stmt, "threat_id")
                val _cursorIndexOfMsgThreadId = getColumnIndexOrThrow(_stmt, "msg_thread_id")
                val _cursorIndexOfMsgAddress = getColumnIndexOrThrow(_stmt, "msg_address")
                val _cursorIndexOfMsgDate = getColumnIndexOrThrow(_stmt, "msg_date")
                val _cursorIndexOfMsgUrls = getColumnIndexOrThrow(_stmt, "msg_urls")
                val _cursorIndexOfMsgType = getColumnIndexOrThrow(_stmt, "msg_type")
                val _cursorIndexOfClientIdentifier = getColumnIndexOrThrow(_stmt, "client_identifier")
                
                // Starts empty, so a type with no rows returns an empty list.
                val _result = mutableListOf<DeviceDetectedAttribute>()
                // step() returns false once the rows run out. Each true step builds a fresh
                // entity, so list items never share state.
                while (_stmt.step()) {
                    val _item = DeviceDetectedAttribute()
                    _item.recordId = if (_stmt.isNull(_cursorIndexOfRecordId)) null else _stmt.getLong(_cursorIndexOfRecordId)
                    _item.attributeId = if (_stmt.isNull(_cursorIndexOfAttributeId)) null else _stmt.getText(_cursorIndexOfAttributeId)
                    _item.type = if (_stmt.isNull(_cursorIndexOfType)) null else _stmt.getText(_cursorIndexOfType)
                    _item.value = if (_stmt.isNull(_cursorIndexOfValue)) null else _stmt.getText(_cursorIndexOfValue)
                    _item.state = if (_stmt.isNull(_cursorIndexOfState)) null else _stmt.getText(_cursorIndexOfState)
                    val _tmpThreatFactors = if (_stmt.isNull(_cursorIndexOfThreatFactors)) null else _stmt.getText(_cursorIndexOfThreatFactors)
                    _item.threatFactors = StringListJson.fromJson(_tmpThreatFactors)
                    _item.eventTimestamp = if (_stmt.isNull(_cursorIndexOfEventTimestamp)) null else _stmt.getLong(_cursorIndexOfEventTimestamp)
                    _item.threatId = if (_stmt.isNull(_cursorIndexOfThreatId)) null else _stmt.getText(_cursorIndexOfThreatId)
                    _item.msgThreadId = if (_stmt.isNull(_cursorIndexOfMsgThreadId)) null else _stmt.getText(_cursorIndexOfMsgThreadId)
                    _item.msgAddress = if (_stmt.isNull(_cursorIndexOfMsgAddress)) null else _stmt.getText(_cursorIndexOfMsgAddress)
                    _item.msgDate = if (_stmt.isNull(_cursorIndexOfMsgDate)) null else _stmt.getText(_cursorIndexOfMsgDate)
                    val _tmpMsgUrls = if (_stmt.isNull(_cursorIndexOfMsgUrls)) null else _stmt.getText(_cursorIndexOfMsgUrls)
                    _item.msgUrls = StringListJson.fromJson(_tmpMsgUrls)
                    _item.msgType = if (_stmt.isNull(_cursorIndexOfMsgType)) null else _stmt.getText(_cursorIndexOfMsgType)
                    _item.clientIdentifier = if (_stmt.isNull(_cursorIndexOfClientIdentifier)) null else _stmt.getText(_cursorIndexOfClientIdentifier)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Steps once to run the DELETE, then reads the changed-row count for that statement.
         */
        private fun deleteByTypeInTransaction(sql: String, type: String, _connection: SQLiteConnection): Int {
            val _stmt = _connection.prepare(sql)
            try {
                val _bindB = 1
                _stmt.bindText(_bindB, type)
                _stmt.step()
                // Reads the number of rows affected by the statement just stepped. It must run
                // straight after step() on the same connection, before any other write.
                return getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }

        /**
         * Bind positions follow the SQL text: threadId goes to position 1 (threat_id) and type to
         * position 2.
         */
        private fun deleteByThreatIdAndTypeInTransaction(sql: String, threadId: String, type: String, _connection: SQLiteConnection) {
            val _stmt = _connection.prepare(sql)
            try {
                val _bindB = 1
                _stmt.bindText(_bindB, threadId)
                var _bindIndex = _bindB + 1
                _stmt.bindText(_bindIndex, type)
                // One step runs the whole DELETE. A DELETE yields no rows, so the step's result is
                // not needed.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

        /**
         * The public updateValue takes threatId first, but binding follows the SQL: newVal goes to
         * position 1 for SET value and threatId to position 2 for WHERE.
         */
        private fun updateValueInTransaction(sql: String, newVal: String, threatId: String, _connection: SQLiteConnection): Int {
            val _stmt = _connection.prepare(sql)
            try {
                val _bindB = 1
                _stmt.bindText(_bindB, newVal)
                var _bindIndex = _bindB + 1
                _stmt.bindText(_bindIndex, threatId)
                _stmt.step()
                // For example, three rows with this threat id give 3, even if some already held
                // newVal, because SQLite counts every row the UPDATE rewrote.
                return getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }
}
