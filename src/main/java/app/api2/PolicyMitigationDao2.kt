/*
 * Persists MitigationItem rows in the policy_mitigations table and looks them up by one name or a
 * set of names, counts them and lists them all. Each public method hands a companion helper to
 * performBlocking, read-only for queries and in a transaction for writes. The readers map a row's
 * six columns to a MitigationItem, turning NULL columns into null fields and passing the
 * risk_level text through RiskLevels.parseRiskLevel. Writes go through one insert adapter whose
 * bind positions must match its column list, and which stores the risk level as text from
 * RiskLevels.riskLevelToName.
 */
package app.api2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.json.RiskLevels
import com.gallarix.core.policy.enums.RiskLevel
import detection.MitigationItem
import kotlin.reflect.KClass

internal class PolicyMitigationDao2(
    private val database: RoomDatabase
) : PolicyMitigationDao {

    /**
     * Created once per DAO and reused by every insertMitigation call through executeInsert.
     */
    private val insertionAdapter: EntityInsertAdapter<MitigationItem> =
        PolicyMitigationInsertAdapter()

    /**
     * Returns the first row whose name matches exactly, or null when none does; later rows with
     * the same name are ignored.
     */
    override fun findByName(name: String): MitigationItem? {
        return performBlocking(database, true, false) { connection ->
            executeFindByName(
                "SELECT * FROM policy_mitigations WHERE name = ?",
                name,
                connection
            )
        }
    }

    /**
     * Deletes all rows with this name; a name with no rows leaves the table unchanged.
     */
    override fun deleteByName(name: String) {
        performBlocking(database, false, true) { connection ->
            executeDelete(
                "DELETE FROM policy_mitigations WHERE name= ?",
                name,
                connection
            )
        }
    }

    // Uses the default implementation declared in PolicyMitigationDao.
    override fun syncMitigations(mitigations: List<app.policy2.MitigationItem>) {
        // The list holds app.policy2.MitigationItem values, a different type from the
        // detection.MitigationItem rows this class reads and writes.
        super.syncMitigations(mitigations)
    }

    /**
     * Returns every row whose name is in the array, in the order the database yields them rather
     * than array order; a name repeated in the array does not repeat its row.
     */
    override fun findByNames(names: Array<out String>): List<MitigationItem> {
        
        // The IN list needs one placeholder per name, so the SQL is built on each call. For
        // example, three names give IN (?,?,?), and executeFindByNames binds them to positions 1,
        // 2 and 3 in array order.
        val _sql = buildString {
            append("SELECT * FROM policy_mitigations WHERE name IN (")
            appendPlaceholders(this, names.size)
            append(")")
        }
        
        return performBlocking(database, true, false) { connection -> executeFindByNames(_sql, names, connection) }
    }

    override fun count(): Int {
        return performBlocking(database, true, false) { connection -> executeCount("SELECT COUNT(*) FROM policy_mitigations", connection) }
    }

    /**
     * Under the adapter's INSERT OR REPLACE, a row conflicting on a key is replaced rather than
     * rejected.
     */
    override fun insertMitigation(policyMitigationModel: MitigationItem) {
        performBlocking(database, false, true) { connection -> executeInsert(this, policyMitigationModel, connection) }
    }

    override fun getAll(): List<MitigationItem> {
        return performBlocking(database, true, false) { connection -> executeGetAll("SELECT * FROM policy_mitigations", connection) }
    }

    class PolicyMitigationInsertAdapter : EntityInsertAdapter<MitigationItem>() {
        /**
         * The six columns here fix the parameter positions that bind fills, 1 through 6.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `policy_mitigations` (`Id`,`name`,`risk_level`,`actions_on`,`actions_off`,`policy_group`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: MitigationItem) {
            val _tmpRecordId: Long? = entity.recordId
            // Each field is checked so a null can be bound as NULL; its position stays the same
            // either way, keeping the later columns aligned.
            if (_tmpRecordId == null) {
                statement.bindNull(1)
            } else {
                statement.bindLong(1, _tmpRecordId)
            }
            val _tmpName: String? = entity.name
            if (_tmpName == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpName)
            }
            // The risk level is stored as text; a null from riskLevelToName writes NULL, which the
            // readers later pass to parseRiskLevel as null.
            val _tmp: String? = RiskLevels.riskLevelToName(entity.riskLevel)
            if (_tmp == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmp)
            }
            val _tmpActionsOn: String? = entity.actionsOn
            if (_tmpActionsOn == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpActionsOn)
            }
            val _tmpActionsOff: String? = entity.actionsOff
            if (_tmpActionsOff == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpActionsOff)
            }
            // The group field goes to the policy_group column, and the readers put that column
            // back into the same field.
            val _tmpGroup: String? = entity.group
            if (_tmpGroup == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpGroup)
            }
        }
    }

    companion object {
        /**
         * No converters are registered because the risk level is converted inline through
         * RiskLevels.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        fun executeDelete(_sql: String, name: String, connection: SQLiteConnection): Unit {
            
            // Parameter 1 is the name; one step runs the delete, and the finally block closes the
            // statement even if binding or stepping throws.
            val _stmt = connection.prepare(_sql)
            try {
                _stmt.bindText(1, name)
                _stmt.step()
            
            } finally {
                _stmt.close()
            }
        }
        fun executeFindByName(_sql: String, name: String, connection: SQLiteConnection): MitigationItem? {
            
            val _stmt = connection.prepare(_sql)
            // Declared outside the try so it can be returned after finally closes the statement;
            // it stays null when no row matches.
            var _result: MitigationItem? = null
            try {
                _stmt.bindText(1, name)
                // Positions are resolved by column name once the query is prepared;
                // getColumnIndexOrThrow throws if a column is missing, so a schema change fails
                // here rather than reading the wrong column.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "Id")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRiskLevel = getColumnIndexOrThrow(_stmt, "risk_level")
                val _columnIndexOfActionsOn = getColumnIndexOrThrow(_stmt, "actions_on")
                val _columnIndexOfActionsOff = getColumnIndexOrThrow(_stmt, "actions_off")
                val _columnIndexOfPolicyGroup = getColumnIndexOrThrow(_stmt, "policy_group")
                // step is called once, so only the first matching row is mapped.
                if (_stmt.step()) {
                    val _tmpRecordId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpRecordId = null
                    } else {
                        _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpRiskLevel: RiskLevel
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfRiskLevel)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfRiskLevel)
                    }
                    // A NULL risk_level reaches parseRiskLevel as null, and its result is held in
                    // a non-nullable RiskLevel.
                    _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp)
                    val _tmpActionsOn: String?
                    if (_stmt.isNull(_columnIndexOfActionsOn)) {
                        _tmpActionsOn = null
                    } else {
                        _tmpActionsOn = _stmt.getText(_columnIndexOfActionsOn)
                    }
                    val _tmpActionsOff: String?
                    if (_stmt.isNull(_columnIndexOfActionsOff)) {
                        _tmpActionsOff = null
                    } else {
                        _tmpActionsOff = _stmt.getText(_columnIndexOfActionsOff)
                    }
                    val _tmpGroup: String?
                    if (_stmt.isNull(_columnIndexOfPolicyGroup)) {
                        _tmpGroup = null
                    } else {
                        _tmpGroup = _stmt.getText(_columnIndexOfPolicyGroup)
                    }
                    // Argument order follows the columns: record id, name, risk level, actions on,
                    // actions off, group.
                    _result = MitigationItem(_tmpRecordId,_tmpName,_tmpRiskLevel,_tmpActionsOn,_tmpActionsOff,_tmpGroup)
                }
            
            } finally {
                _stmt.close()
            }
            return _result
        }
        fun executeFindByNames(_sql: String, names: Array<out String>, connection: SQLiteConnection): List<MitigationItem> {
            
            val _stmt = connection.prepare(_sql)
            try {
                // Names are bound in array order from position 1, matching the placeholders built
                // in findByNames; for names [a, b], a goes to 1 and b to 2.
                var _argIndex = 1
                for (_item: String in names) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "Id")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRiskLevel = getColumnIndexOrThrow(_stmt, "risk_level")
                val _columnIndexOfActionsOn = getColumnIndexOrThrow(_stmt, "actions_on")
                val _columnIndexOfActionsOff = getColumnIndexOrThrow(_stmt, "actions_off")
                val _columnIndexOfPolicyGroup = getColumnIndexOrThrow(_stmt, "policy_group")
                val _result = mutableListOf<MitigationItem>()
                // Each row becomes a new MitigationItem; an empty list is returned when nothing
                // matches.
                while (_stmt.step()) {
                    val _item_1: MitigationItem
                    val _tmpRecordId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpRecordId = null
                    } else {
                        _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpRiskLevel: RiskLevel
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfRiskLevel)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfRiskLevel)
                    }
                    // Same conversion as in executeFindByName: a NULL column reaches
                    // parseRiskLevel as null.
                    _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp)
                    val _tmpActionsOn: String?
                    if (_stmt.isNull(_columnIndexOfActionsOn)) {
                        _tmpActionsOn = null
                    } else {
                        _tmpActionsOn = _stmt.getText(_columnIndexOfActionsOn)
                    }
                    val _tmpActionsOff: String?
                    if (_stmt.isNull(_columnIndexOfActionsOff)) {
                        _tmpActionsOff = null
                    } else {
                        _tmpActionsOff = _stmt.getText(_columnIndexOfActionsOff)
                    }
                    val _tmpGroup: String?
                    if (_stmt.isNull(_columnIndexOfPolicyGroup)) {
                        _tmpGroup = null
                    } else {
                        _tmpGroup = _stmt.getText(_columnIndexOfPolicyGroup)
                    }
                    _item_1 = MitigationItem(_tmpRecordId,_tmpName,_tmpRiskLevel,_tmpActionsOn,_tmpActionsOff,_tmpGroup)
                    _result.add(_item_1)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
        /**
         * Same row mapping as executeFindByNames, applied to every row in the table with no
         * parameters bound.
         */
        fun executeGetAll(_sql: String, connection: SQLiteConnection): List<MitigationItem> {
            
            val _stmt = connection.prepare(_sql)
            try {
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "Id")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfRiskLevel = getColumnIndexOrThrow(_stmt, "risk_level")
                val _columnIndexOfActionsOn = getColumnIndexOrThrow(_stmt, "actions_on")
                val _columnIndexOfActionsOff = getColumnIndexOrThrow(_stmt, "actions_off")
                val _columnIndexOfPolicyGroup = getColumnIndexOrThrow(_stmt, "policy_group")
                val _result = mutableListOf<MitigationItem>()
                while (_stmt.step()) {
                    val _item: MitigationItem
                    val _tmpRecordId: Long?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpRecordId = null
                    } else {
                        _tmpRecordId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpRiskLevel: RiskLevel
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfRiskLevel)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfRiskLevel)
                    }
                    _tmpRiskLevel = RiskLevels.parseRiskLevel(_tmp)
                    val _tmpActionsOn: String?
                    if (_stmt.isNull(_columnIndexOfActionsOn)) {
                        _tmpActionsOn = null
                    } else {
                        _tmpActionsOn = _stmt.getText(_columnIndexOfActionsOn)
                    }
                    val _tmpActionsOff: String?
                    if (_stmt.isNull(_columnIndexOfActionsOff)) {
                        _tmpActionsOff = null
                    } else {
                        _tmpActionsOff = _stmt.getText(_columnIndexOfActionsOff)
                    }
                    val _tmpGroup: String?
                    if (_stmt.isNull(_columnIndexOfPolicyGroup)) {
                        _tmpGroup = null
                    } else {
                        _tmpGroup = _stmt.getText(_columnIndexOfPolicyGroup)
                    }
                    _item = MitigationItem(_tmpRecordId,_tmpName,_tmpRiskLevel,_tmpActionsOn,_tmpActionsOff,_tmpGroup)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
        fun executeCount(_sql: String, connection: SQLiteConnection): Int {
            
            val _stmt = connection.prepare(_sql)
            try {
                val _result: Int
                // COUNT(*) gives one row, read as a Long and narrowed to Int; the else branch
                // returns 0 if no row comes back.
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
        /**
         * Takes the DAO instance because the adapter is a private field of it, which companion
         * code can reach.
         */
        fun executeInsert(_this: PolicyMitigationDao2, policyMitigationModel: MitigationItem, connection: SQLiteConnection): Unit {
            _this.insertionAdapter.insert(connection, policyMitigationModel)
        }
    }
}
