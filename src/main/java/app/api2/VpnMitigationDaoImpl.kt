package app.api2

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import vpn.model.VpnMitigationModel
import kotlin.reflect.KClass

/** Room DAO over the urlf_vpn_mitigation table. */
internal class VpnMitigationDaoImpl(private val database: RoomDatabase) : VpnMitigationDao {

    override fun findByRiskLevel(riskLevel: String): List<VpnMitigationModel> =
        database.query("SELECT * FROM urlf_vpn_mitigation WHERE risk_level = ?", listOf(riskLevel), ::read)

    override fun insertAll(models: List<VpnMitigationModel>) {
        performBlocking(database, false, true) { connection ->
            models.forEach { model ->
                connection.prepare("INSERT INTO urlf_vpn_mitigation (rule_id, domain, risk_level, has_domain) VALUES (?, ?, ?, ?)")
                    .use { statement ->
                        statement.bindAll(listOf(model.vpnMitigationId, model.domain, model.riskLevel, model.hasDomain))
                        statement.step()
                    }
            }
        }
    }

    override fun deleteAll() = database.execute("DELETE FROM urlf_vpn_mitigation")

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        fun read(statement: SQLiteStatement) = VpnMitigationModel().apply {
            id = statement.long("Id")
            vpnMitigationId = statement.long("rule_id")?.toInt()
            domain = statement.text("domain")
            riskLevel = statement.text("risk_level")
            hasDomain = statement.long("has_domain")?.let { it != 0L }
        }
    }
}
