package app.api2

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.json.GsonHelper
import app.json.StringListJson
import detection.ApplicationItemModel
import threat2.ArtifactType
import kotlin.reflect.KClass

/**
 * Room DAO over the application_policy table: the dashboard's application policy items. The
 * artifact type and the certificate list are stored as JSON text.
 */
internal class DevicePropertyDao(private val database: RoomDatabase) : ApplicationItemDao {

    private val insertionAdapter = ApplicationPolicyInsertAdapter()

    override fun findByPackageName(packageName: String): ApplicationItemModel? =
        find(" WHERE package_name = ?", listOf(packageName)).firstOrNull()

    override fun findByPolicy(policy: String): List<ApplicationItemModel> = find(" WHERE policy = ?", listOf(policy))

    override fun findByPolicyType(policyType: ArtifactType): List<ApplicationItemModel> =
        find(" WHERE policy_type = ?", listOf(GsonHelper.toJson(policyType)))

    override fun findByPolicyTypeAndSha(policyType: ArtifactType, sha: String): ApplicationItemModel? =
        find(" WHERE policy_type = ? AND sha = ?", listOf(GsonHelper.toJson(policyType), sha)).firstOrNull()

    /** The thumbprint is matched as one quoted element of the stored JSON list. */
    override fun findByCertificateThumbprint(certificateThumbprint: String): ApplicationItemModel? =
        find(" WHERE certificates LIKE '%' || ? || '%'", listOf("\"" + certificateThumbprint + "\"")).firstOrNull()

    override fun insertAll(models: List<ApplicationItemModel>) {
        performBlocking(database, false, true) { connection -> insertionAdapter.insert(connection, models) }
    }

    override fun deleteAll() = database.execute("DELETE FROM application_policy")

    private fun find(where: String, args: List<Any?>): List<ApplicationItemModel> =
        database.query("SELECT * FROM application_policy$where", args, ::read)

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        fun read(statement: SQLiteStatement) = ApplicationItemModel(statement.long("Id"), statement.text("policy"),
            statement.text("policy_type")?.let { GsonHelper.fromJson(it) }, statement.text("package_name"),
            StringListJson.fromJson(statement.text("certificates")), statement.text("sha"))
    }
}
