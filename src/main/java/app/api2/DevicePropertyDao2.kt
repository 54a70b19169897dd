package app.api2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gallarix.core.model.DevicePropertyModel
import kotlin.reflect.KClass

/**
 * PropertyDao over the device_property table. Reads pass (true, false) to performBlocking and
 * writes pass (false, true).
 */
class DevicePropertyDao2(private val database: RoomDatabase) : PropertyDao {

    private val insertAdapter = DevicePropertyInsertAdapter()

    override fun getManyByKeys(keys: List<String>): List<DevicePropertyModel> {
        val sql = "SELECT * FROM device_property WHERE `key` IN (" + keys.joinToString(",") { "?" } + ")"
        return performBlocking(database, true, false) { db -> query(db, sql, keys) }
    }

    override fun getAllByKeys(keys: List<String>): List<DevicePropertyModel> {
        val sql = "SELECT * FROM device_property WHERE `key` NOT IN (" + keys.joinToString(",") { "?" } + ")"
        return performBlocking(database, true, false) { db -> query(db, sql, keys) }
    }

    override fun getByKey(key: String): DevicePropertyModel? {
        return performBlocking(database, true, false) { db ->
            query(db, "SELECT * FROM device_property WHERE `key` = ? LIMIT 1", listOf(key)).firstOrNull()
        }
    }

    override fun exists(threatId: String): Boolean {
        return performBlocking(database, true, false) { db ->
            query(db, "SELECT * FROM device_property WHERE threat_id = ? LIMIT 1", listOf(threatId)).isNotEmpty()
        }
    }

    override fun insertAll(properties: List<DevicePropertyModel>) {
        performBlocking(database, false, true) { db -> insertAdapter.insert(db, properties) }
    }

    override fun deleteByKey(key: String) {
        performBlocking(database, false, true) { db -> execute(db, "DELETE FROM device_property WHERE `key` = ?", listOf(key)) }
    }

    override fun clear() {
        performBlocking(database, false, true) { db -> execute(db, "DELETE FROM device_property", emptyList()) }
    }

    private class DevicePropertyInsertAdapter : EntityInsertAdapter<DevicePropertyModel>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `device_property` (`Id`,`threat_id`,`key`,`value`,`extra`,`last_sig_time`,`event_timestamp`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: DevicePropertyModel) {
            entity.recordId?.let { statement.bindLong(1, it) } ?: statement.bindNull(1)
            bindText(statement, 2, entity.threatId)
            bindText(statement, 3, entity.key)
            bindText(statement, 4, entity.value)
            bindText(statement, 5, entity.extra)
            statement.bindLong(6, entity.lastSigTime)
            entity.eventTimestamp?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
        }

        private fun bindText(statement: SQLiteStatement, index: Int, text: String?) {
            if (text == null) statement.bindNull(index) else statement.bindText(index, text)
        }
    }

    companion object {
        // Returns the list of converters required by this DAO
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        private fun execute(connection: SQLiteConnection, sql: String, args: List<String>) {
            val stmt = connection.prepare(sql)
            try {
                args.forEachIndexed { i, arg -> stmt.bindText(i + 1, arg) }
                stmt.step()
            } finally {
                stmt.close()
            }
        }

        private fun query(connection: SQLiteConnection, sql: String, args: List<String>): List<DevicePropertyModel> {
            val stmt = connection.prepare(sql)
            try {
                args.forEachIndexed { i, arg -> stmt.bindText(i + 1, arg) }
                val id = getColumnIndexOrThrow(stmt, "Id")
                val threatId = getColumnIndexOrThrow(stmt, "threat_id")
                val key = getColumnIndexOrThrow(stmt, "key")
                val value = getColumnIndexOrThrow(stmt, "value")
                val extra = getColumnIndexOrThrow(stmt, "extra")
                val lastSigTime = getColumnIndexOrThrow(stmt, "last_sig_time")
                val eventTimestamp = getColumnIndexOrThrow(stmt, "event_timestamp")
                val result = mutableListOf<DevicePropertyModel>()
                while (stmt.step()) {
                    result.add(DevicePropertyModel(
                        if (stmt.isNull(id)) null else stmt.getLong(id),
                        if (stmt.isNull(threatId)) null else stmt.getText(threatId),
                        if (stmt.isNull(key)) null else stmt.getText(key),
                        if (stmt.isNull(value)) null else stmt.getText(value),
                        if (stmt.isNull(extra)) null else stmt.getText(extra),
                        if (stmt.isNull(lastSigTime)) 0L else stmt.getLong(lastSigTime),
                        if (stmt.isNull(eventTimestamp)) null else stmt.getLong(eventTimestamp),
                    ))
                }
                return result
            } finally {
                stmt.close()
            }
        }
    }
}
