package app.api2

import androidx.room.RoomDatabase
import com.gallarix.core.model.ThreatFactorDescriptionModel
import kotlin.reflect.KClass

/** Room DAO over the threat_factors_description table: each threat factor's title and text. */
internal class ThreatFactorDaoImpl(private val database: RoomDatabase) : ThreatFactorDescriptionDao {

    override fun insert(policyMitigationModel: ThreatFactorDescriptionModel) = database.execute(
        "INSERT OR REPLACE INTO `threat_factors_description` (`Id`,`name`,`title`,`description`) VALUES (?,?,?,?)",
        listOf(policyMitigationModel.id, policyMitigationModel.name, policyMitigationModel.title, policyMitigationModel.description))

    override fun deleteByName(name: String) =
        database.execute("DELETE FROM threat_factors_description WHERE name = ?", listOf(name))

    override fun findByNames(names: List<String>): List<ThreatFactorDescriptionModel> =
        find(" WHERE name IN (" + placeholders(names.size) + ")", names)

    override fun findByName(name: String): ThreatFactorDescriptionModel? = find(" WHERE name = ?", listOf(name)).firstOrNull()

    override fun getAll(): List<ThreatFactorDescriptionModel> = find("", emptyList())

    private fun find(where: String, args: List<Any?>): List<ThreatFactorDescriptionModel> =
        database.query("SELECT * FROM threat_factors_description$where", args) {
            ThreatFactorDescriptionModel(app.policy2.ThreatFactorDescription(it.text("name"), it.text("title"), it.text("description")))
                .apply { id = it.long("Id") }
        }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
