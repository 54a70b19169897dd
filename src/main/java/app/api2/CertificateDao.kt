/*
 * Stores and queries ScanRecord rows in the certificates table of a Room database, implementing
 * CertificateThreatDao. Each public method hands a companion helper to performBlocking: reads run
 * read-only without a transaction, and writes run inside a transaction. Helpers prepare a
 * statement, bind 1-based parameters, step through rows and close the statement in a finally
 * block. Inserts go through one adapter that binds a record's id and value.
 */
package app.api2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import detection.ScanRecord
import kotlin.reflect.KClass

internal class CertificateDao(
    private val database: RoomDatabase
) : CertificateThreatDao {

    /**
     * Created once per DAO and reused for every insert; executeInsert reaches it through the DAO
     * passed in.
     */
    private val insertionAdapter: EntityInsertAdapter<ScanRecord> =
        CertificateInsertAdapter()

    /**
     * Removes every row whose value equals input; no match is not an error.
     */
    override fun deleteByInput(input: String) {
        performBlocking(database, false, true) { connection ->
            executeDelete(
                "DELETE FROM certificates WHERE value = ?",
                input,
                connection
            )
        }
    }

    /**
     * Compares against the value column, the same column deleteByInput uses and the adapter
     * writes. The query yields 0 or 1, which executeExists turns into false or true.
     */
    override fun existsByPublicKeySha256(publicKeySha256: String): Boolean {
        return performBlocking(database, true, false) { connection ->
            executeExists(
                "SELECT COUNT(*) > 0 FROM certificates WHERE value = ?",
                publicKeySha256,
                connection
            )
        }
    }

    override fun insert(basicThreat: ScanRecord) {
        performBlocking(database, false, true) { connection -> executeInsert(this, basicThreat, connection) }
    }

    override fun getAll(): List<ScanRecord> {
        return performBlocking(database, true, false) { connection -> executeGetAll("SELECT * FROM certificates", connection) }
    }

    class CertificateInsertAdapter : EntityInsertAdapter<ScanRecord>() {
        /**
         * A new row that conflicts on a unique or primary key replaces the old row instead of
         * making the insert fail.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `certificates` (`Id`,`value`) VALUES (?,?)"

        /**
         * Positions follow createQuery's column list: Id at 1, value at 2. A null field is bound
         * as NULL rather than skipped, so the positions stay aligned.
         */
        override fun bind(statement: SQLiteStatement, entity: ScanRecord) {
            val _tmpId: Long? = entity.id
            if (_tmpId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, _tmpId)
            }
            val _tmpValue: String? = entity.value
            if (_tmpValue == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpValue)
            }
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        fun executeDelete(_sql: String, input: String, connection: SQLiteConnection): Unit {
            val _stmt = connection.prepare(_sql)
            try {
                _stmt.bindText(1, input)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
        fun executeGetAll(_sql: String, connection: SQLiteConnection): List<ScanRecord> {
            val _stmt = connection.prepare(_sql)
            try {
                // Column positions are resolved by name once, before the loop; a missing column
                // throws here.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "Id")
                val _columnIndexOfValue = getColumnIndexOrThrow(_stmt, "value")
                val _result = mutableListOf<ScanRecord>()
                while (_stmt.step()) {
                    val _item: ScanRecord
                    val _tmpValue: String?
                    if (_stmt.isNull(_columnIndexOfValue)) {
                        _tmpValue = null
                    } else {
                        _tmpValue = _stmt.getText(_columnIndexOfValue)
                    }
                    // The record is built from the value alone and its id is set afterwards, so a
                    // NULL Id column gives a record whose id is null.
                    _item = ScanRecord(_tmpValue)
                    val _tmpId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    _item.id = _tmpId
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
        fun executeExists(_sql: String, publicKeySha256: String, connection: SQLiteConnection): Boolean {
            val _stmt = connection.prepare(_sql)
            try {
                _stmt.bindText(1, publicKeySha256)
                val _result: Boolean
                // A COUNT query returns one row; the else branch returns false if none comes back.
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp != 0
                } else {
                    _result = false
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
        fun executeInsert(_this: CertificateDao, basicThreat: ScanRecord, connection: SQLiteConnection): Unit {
            _this.insertionAdapter.insert(connection, basicThreat)
        }
    }
}
