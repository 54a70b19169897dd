package app.api2

import app.json.StringListJson
import detection.DeviceDetectedAttribute
import o7.e_2
import o7.f_2
import o7.u_2
import kotlin.reflect.KClass

/**
 * DAO for the device_detected_attribute table. Reads pass (true, false) to t7.a_2.c and writes
 * pass (false, true).
 */
class DeviceDetectedAttributeDao(private val database: u_2) : ThreatAttributeDao {

    /**
     * The adapters are created once per DAO and reused for every call.
     */
    private val insertAdapter = DeviceDetectedAttributeInsertAdapter()
    
    override fun insert(attribute: DeviceDetectedAttribute) {
        t7.a_2.c(database, false, true) { 
                db -> insertInTransaction(this, attribute, db) 
        }
    }

    private val deleteAdapter = DeviceDetectedAttributeDeleteAdapter()
    
    override fun upsert(model: DeviceDetectedAttribute) {
        t7.a_2.c(database, false, true) { 
                db -> deleteInTransaction(this, model, db) 
        }
    }

    override fun findByValueAndType(value: String, type: String): DeviceDetectedAttribute? {
        val sql = "SELECT * FROM device_detected_attribute WHERE value= ? AND type= ?"
        return t7.a_2.c(database, true, false) { 
                db -> queryByValueAndTypeInTransaction(sql, value, type, db) 
        }
    }

    override fun findByType(type: String): List<DeviceDetectedAttribute> {
        val sql = "SELECT * FROM device_detected_attribute WHERE type= ?"
        return t7.a_2.c(database, true, false) { 
                db -> queryByTypeInTransaction(sql, type, db) 
        }
    }

    override fun countByType(type: String): Int {
        val sql = "DELETE FROM device_detected_attribute WHERE type= ?"
        return t7.a_2.c(database, false, true) { 
                db -> deleteByTypeInTransaction(sql, type, db) 
        }
    }

    override fun deleteByThreadIdAndType(threadId: String, type: String) {
        val sql = "DELETE FROM device_detected_attribute WHERE threat_id= ? AND type= ?"
        t7.a_2.c(database, false, true) { 
                db -> deleteByThreatIdAndTypeInTransaction(sql, threadId, type, db) 
        }
    }

    override fun updateValue(threatId: String, newVal: String): Int {
        val sql = "UPDATE device_detected_attribute SET value= ? WHERE threat_id= ?"
        return t7.a_2.c(database, false, true) { 
                db -> updateValueInTransaction(sql, newVal, threatId, db) 
        }
    }

    private class DeviceDetectedAttributeInsertAdapter : f_2<DeviceDetectedAttribute>() {
        override fun b(): String {
            // 14 columns and 14 placeholders. a() binds positions 1 to 14 in exactly this column
            // order, so adding or moving a column means changing both places.
            return "INSERT OR REPLACE INTO `device_detected_attribute` (`Id`,`attribute_id`,`type`,`value`,`state`,`threat_factors`,`event_timestamp`,`threat_id`,`msg_thread_id`,`msg_address`,`msg_date`,`msg_urls`,`msg_type`,`client_identifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }

        /**
         * Positions follow the column list in b(). threat_factors (6) and msg_urls (12) hold lists
         * stored as JSON text through StringListJson. recordId (1) and eventTimestamp (7) are Long
         * values bound with C, and the rest are strings bound with h0.
         */
        override fun a(statement: y7.d_2, entity: DeviceDetectedAttribute) {
            val recordId = entity.recordId
            if (recordId == null) {
                statement.F(1)
            } else {
                statement.C(1, recordId)
            }

            val attributeId = entity.attributeId
            if (attributeId == null) {
                statement.F(2)
            } else {
                statement.h0(2, attributeId)
            }

            val type = entity.type
            if (type == null) {
                statement.F(3)
            } else {
                statement.h0(3, type)
            }

            val value = entity.value
            if (value == null) {
                statement.F(4)
            } else {
                statement.h0(4, value)
            }

            val state = entity.state
            if (state == null) {
                statement.F(5)
            } else {
                statement.h0(5, state)
            }

            // The list is converted before the null check, so whenever toJson returns null the
            // column gets NULL.
            val threatFactorsStr = StringListJson.toJson(entity.threatFactors)
            if (threatFactorsStr == null) {
                statement.F(6)
            } else {
                statement.h0(6, threatFactorsStr)
            }

            val eventTimestamp = entity.eventTimestamp
            if (eventTimestamp == null) {
                statement.F(7)
            } else {
                statement.C(7, eventTimestamp)
            }

            val threatId = entity.threatId
            if (threatId == null) {
                statement.F(8)
            } else {
                statement.h0(8, threatId)
            }

            val msgThreadId = entity.msgThreadId
            if (msgThreadId == null) {
                statement.F(9)
            } else {
                statement.h0(9, msgThreadId)
            }

            val msgAddress = entity.msgAddress
            if (msgAddress == null) {
                statement.F(10)
            } else {
                statement.h0(10, msgAddress)
            }

            val msgDate = entity.msgDate
            if (msgDate == null) {
                statement.F(11)
            } else {
                statement.h0(11, msgDate)
            }

            // Same conversion as threat_factors: a null result from toJson stores NULL in
            // msg_urls.
            val msgUrlsStr = StringListJson.toJson(entity.msgUrls)
            if (msgUrlsStr == null) {
                statement.F(12)
            } else {
                statement.h0(12, msgUrlsStr)
            }

            val msgType = entity.msgType
            if (msgType == null) {
                statement.F(13)
            } else {
                statement.h0(13, msgType)
            }

            val clientIdentifier = entity.clientIdentifier
            if (clientIdentifier == null) {
                statement.F(14)
            } else {
                statement.h0(14, clientIdentifier)
            }
        }
    }

    private class DeviceDetectedAttributeDeleteAdapter : e_2<DeviceDetectedAttribute>() {
        override fun b(): String {
            // Rows are matched on Id alone; no other field of the entity is used.
            return "DELETE FROM `device_detected_attribute` WHERE `Id` = ?"
        }

        /**
         * A null recordId binds NULL, and in SQL `Id = NULL` is never true, so no row matches.
         */
        override fun a(statement: y7.d_2, entity: DeviceDetectedAttribute) {
            val recordId = entity.recordId
            if (recordId == null) {
                statement.F(1)
            } else {
                statement.C(1, recordId)
            }
        }
    }

    companion object {
        // Returns the list of converters required by this DAO
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        private fun insertInTransaction(dao: DeviceDetectedAttributeDao, attribute: DeviceDetectedAttribute, _connection: y7.b_2) {
            dao.insertAdapter.d(_connection, attribute)
        }

        /**
         * The DAO instance supplies the adapter because the companion holds no state.
         */
        private fun deleteInTransaction(dao: DeviceDetectedAttributeDao, model: DeviceDetectedAttribute, _connection: y7.b_2) {
            dao.deleteAdapter.c(_connection, model)
        }

        private fun queryByValueAndTypeInTransaction(sql: String, value: String, type: String, _connection: y7.b_2): DeviceDetectedAttribute? {
            val _stmt = _connection.h2(sql)
            try {
                // value goes to position 1 and type to position 2, matching the order of the
                // placeholders in the SQL.
                val _bindB = 1
                _stmt.h0(_bindB, value)
                var _bindIndex = _bindB + 1
                _stmt.h0(_bindIndex, type)

                // These names must match the column names used in the INSERT text exactly.
                val _cursorIndexOfRecordId = t7.l_2.d(_stmt, "Id")
                val _cursorIndexOfAttributeId = t7.l_2.d(_stmt, "attribute_id")
                val _cursorIndexOfType = t7.l_2.d(_stmt, "type")
                val _cursorIndexOfValue = t7.l_2.d(_stmt, "value")
                val _cursorIndexOfState = t7.l_2.d(_stmt, "state")
                val _cursorIndexOfThreatFactors = t7.l_2.d(_stmt, "threat_factors")
                val _cursorIndexOfEventTimestamp = t7.l_2.d(_stmt, "event_timestamp")
                val _cursorIndexOfThreatId = t7.l_2.d(_stmt, "threat_id")
                val _cursorIndexOfMsgThreadId = t7.l_2.d(_stmt, "msg_thread_id")
                val _cursorIndexOfMsgAddress = t7.l_2.d(_stmt, "msg_address")
                val _cursorIndexOfMsgDate = t7.l_2.d(_stmt, "msg_date")
                val _cursorIndexOfMsgUrls = t7.l_2.d(_stmt, "msg_urls")
                val _cursorIndexOfMsgType = t7.l_2.d(_stmt, "msg_type")
                val _cursorIndexOfClientIdentifier = t7.l_2.d(_stmt, "client_identifier")
                
                // Only the first matching row is read; no match gives null.
                if (_stmt.b2()) {
                    val _tmp = DeviceDetectedAttribute()
                    _tmp.recordId = if (_stmt.isNull(_cursorIndexOfRecordId)) null else _stmt.getLong(_cursorIndexOfRecordId)
                    _tmp.attributeId = if (_stmt.isNull(_cursorIndexOfAttributeId)) null else _stmt.D1(_cursorIndexOfAttributeId)
                    _tmp.type = if (_stmt.isNull(_cursorIndexOfType)) null else _stmt.D1(_cursorIndexOfType)
                    _tmp.value = if (_stmt.isNull(_cursorIndexOfValue)) null else _stmt.D1(_cursorIndexOfValue)
                    _tmp.state = if (_stmt.isNull(_cursorIndexOfState)) null else _stmt.D1(_cursorIndexOfState)
                    // The raw column text, or null for a SQL NULL, is passed to
                    // StringListJson.fromJson. This reverses the toJson done on insert.
                    val _tmpThreatFactors = if (_stmt.isNull(_cursorIndexOfThreatFactors)) null else _stmt.D1(_cursorIndexOfThreatFactors)
                    _tmp.threatFactors = StringListJson.fromJson(_tmpThreatFactors)
                    _tmp.eventTimestamp = if (_stmt.isNull(_cursorIndexOfEventTimestamp)) null else _stmt.getLong(_cursorIndexOfEventTimestamp)
                    _tmp.threatId = if (_stmt.isNull(_cursorIndexOfThreatId)) null else _stmt.D1(_cursorIndexOfThreatId)
                    _tmp.msgThreadId = if (_stmt.isNull(_cursorIndexOfMsgThreadId)) null else _stmt.D1(_cursorIndexOfMsgThreadId)
                    _tmp.msgAddress = if (_stmt.isNull(_cursorIndexOfMsgAddress)) null else _stmt.D1(_cursorIndexOfMsgAddress)
                    _tmp.msgDate = if (_stmt.isNull(_cursorIndexOfMsgDate)) null else _stmt.D1(_cursorIndexOfMsgDate)
                    val _tmpMsgUrls = if (_stmt.isNull(_cursorIndexOfMsgUrls)) null else _stmt.D1(_cursorIndexOfMsgUrls)
                    _tmp.msgUrls = StringListJson.fromJson(_tmpMsgUrls)
                    _tmp.msgType = if (_stmt.isNull(_cursorIndexOfMsgType)) null else _stmt.D1(_cursorIndexOfMsgType)
                    _tmp.clientIdentifier = if (_stmt.isNull(_cursorIndexOfClientIdentifier)) null else _stmt.D1(_cursorIndexOfClientIdentifier)
                    return _tmp
                } else {
                    return null
                }
            } finally {
                // The statement is closed on every exit path, including both returns and any
                // exception.
                _stmt.close()
            }
        }

        private fun queryByTypeInTransaction(sql: String, type: String, _connection: y7.b_2): List<DeviceDetectedAttribute> {
            val _stmt = _connection.h2(sql)
            try {
                val _bindB = 1
                _stmt.h0(_bindB, type)

                val _cursorIndexOfRecordId = t7.l_2.d(_stmt, "Id")
                val _cursorIndexOfAttributeId = t7.l_2.d(_stmt, "attribute_id")
                val _cursorIndexOfType = t7.l_2.d(_stmt, "type")
                val _cursorIndexOfValue = t7.l_2.d(_stmt, "value")
                val _cursorIndexOfState = t7.l_2.d(_stmt, "state")
                val _cursorIndexOfThreatFactors = t7.l_2.d(_stmt, "threat_factors")
                val _cursorIndexOfEventTimestamp = t7.l_2.d(_stmt, "event_timestamp")
                val _cursorIndexOfThreatId = t7.l_2.d(_stmt, "threat_id")
                val _cursorIndexOfMsgThreadId = t7.l_2.d(_stmt, "msg_thread_id")
                val _cursorIndexOfMsgAddress = t7.l_2.d(_stmt, "msg_address")
                val _cursorIndexOfMsgDate = t7.l_2.d(_stmt, "msg_date")
                val _cursorIndexOfMsgUrls = t7.l_2.d(_stmt, "msg_urls")
                val _cursorIndexOfMsgType = t7.l_2.d(_stmt, "msg_type")
                val _cursorIndexOfClientIdentifier = t7.l_2.d(_stmt, "client_identifier")
                
                // No matching rows gives an empty list, never null.
                val _result = mutableListOf<DeviceDetectedAttribute>()
                while (_stmt.b2()) {
                    val _item = DeviceDetectedAttribute()
                    _item.recordId = if (_stmt.isNull(_cursorIndexOfRecordId)) null else _stmt.getLong(_cursorIndexOfRecordId)
                    _item.attributeId = if (_stmt.isNull(_cursorIndexOfAttributeId)) null else _stmt.D1(_cursorIndexOfAttributeId)
                    _item.type = if (_stmt.isNull(_cursorIndexOfType)) null else _stmt.D1(_cursorIndexOfType)
                    _item.value = if (_stmt.isNull(_cursorIndexOfValue)) null else _stmt.D1(_cursorIndexOfValue)
                    _item.state = if (_stmt.isNull(_cursorIndexOfState)) null else _stmt.D1(_cursorIndexOfState)
                    val _tmpThreatFactors = if (_stmt.isNull(_cursorIndexOfThreatFactors)) null else _stmt.D1(_cursorIndexOfThreatFactors)
                    // threat_factors is stored as JSON text and turned back into a list here,
                    // mirroring the insert side.
                    _item.threatFactors = StringListJson.fromJson(_tmpThreatFactors)
                    _item.eventTimestamp = if (_stmt.isNull(_cursorIndexOfEventTimestamp)) null else _stmt.getLong(_cursorIndexOfEventTimestamp)
                    _item.threatId = if (_stmt.isNull(_cursorIndexOfThreatId)) null else _stmt.D1(_cursorIndexOfThreatId)
                    _item.msgThreadId = if (_stmt.isNull(_cursorIndexOfMsgThreadId)) null else _stmt.D1(_cursorIndexOfMsgThreadId)
                    _item.msgAddress = if (_stmt.isNull(_cursorIndexOfMsgAddress)) null else _stmt.D1(_cursorIndexOfMsgAddress)
                    _item.msgDate = if (_stmt.isNull(_cursorIndexOfMsgDate)) null else _stmt.D1(_cursorIndexOfMsgDate)
                    val _tmpMsgUrls = if (_stmt.isNull(_cursorIndexOfMsgUrls)) null else _stmt.D1(_cursorIndexOfMsgUrls)
                    // msg_urls gets the same JSON-to-list conversion as threat_factors.
                    _item.msgUrls = StringListJson.fromJson(_tmpMsgUrls)
                    _item.msgType = if (_stmt.isNull(_cursorIndexOfMsgType)) null else _stmt.D1(_cursorIndexOfMsgType)
                    _item.clientIdentifier = if (_stmt.isNull(_cursorIndexOfClientIdentifier)) null else _stmt.D1(_cursorIndexOfClientIdentifier)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        private fun deleteByTypeInTransaction(sql: String, type: String, _connection: y7.b_2): Int {
            val _stmt = _connection.h2(sql)
            try {
                val _bindB = 1
                _stmt.h0(_bindB, type)
                // The statement runs before t7.k_2.a is called, so the value returned is read
                // after the DELETE.
                _stmt.b2()
                return t7.k_2.a(_connection)
            } finally {
                _stmt.close()
            }
        }

        private fun deleteByThreatIdAndTypeInTransaction(sql: String, threadId: String, type: String, _connection: y7.b_2) {
            val _stmt = _connection.h2(sql)
            try {
                val _bindB = 1
                // threadId fills the threat_id placeholder at position 1, and type fills position
                // 2.
                _stmt.h0(_bindB, threadId)
                var _bindIndex = _bindB + 1
                _stmt.h0(_bindIndex, type)
                _stmt.b2()
            } finally {
                _stmt.close()
            }
        }

        private fun updateValueInTransaction(sql: String, newVal: String, threatId: String, _connection: y7.b_2): Int {
            val _stmt = _connection.h2(sql)
            try {
                val _bindB = 1
                // newVal binds first because `SET value= ?` comes before `WHERE threat_id= ?` in
                // the SQL. This helper takes (newVal, threatId), the reverse of updateValue's
                // parameter order.
                _stmt.h0(_bindB, newVal)
                var _bindIndex = _bindB + 1
                _stmt.h0(_bindIndex, threatId)
                // The statement runs before t7.k_2.a is called, so its result reflects this
                // UPDATE.
                _stmt.b2()
                return t7.k_2.a(_connection)
            } finally {
                _stmt.close()
            }
        }
    }
}
