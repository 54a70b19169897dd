/*
 * Loads a bundled JSON asset of report descriptions once and parses it with Gson into
 * AppReportDescriptions. It then serves filtered views of the behavior, capability and permission
 * maps. Each public getter switches to the IO dispatcher before it reads the lazy property, so the
 * first call does the asset read off the main thread, as the initializer requires.
 */
package com.obvoza.appreport.descriptions

import android.content.Context
import android.os.Looper
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gallarix.core.policy.enums.RiskLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.LogCategory
import app.logging.log

class AppReportDescriptionsRepo(private val context: Context) {

    //region Companion

    private companion object

    //endregion

    /**
     * Descriptions, read from the descriptions resources on first use.
     */
    private val descriptions: AppReportDescriptions by lazy {
        // Guards against a blocking asset read on the UI thread. If this throws, Kotlin's lazy
        // stays uninitialized and the next access tries again.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw IllegalStateException("Cannot initialize app report descriptions on main thread")
        }

        log(LogCategory.APP_REPORT, "Populating app analysis description repository")

        // Custom adapters turn JSON strings into enums: risk names go through toRiskLevel, and
        // icon names must exactly match an Icon constant or valueOf throws
        // IllegalArgumentException.
        val gson = GsonBuilder()
            .registerTypeAdapter(RiskLevel::class.java,
                JsonDeserializer<RiskLevel> { json, typeOfT, context ->
                    return@JsonDeserializer toRiskLevel(json.asString)
                })
            .registerTypeAdapter(AppReportDescriptions.Icon::class.java,
                JsonDeserializer<AppReportDescriptions.Icon> { json, typeOfT, context ->
                    return@JsonDeserializer AppReportDescriptions.Icon.valueOf(json.asString)
                })
            .create()

        gson.fromJson(readDescriptionsJson(), AppReportDescriptions::class.java)
    }

    //region Public API

    suspend fun getBehaviors(keys: Collection<String>): Map<String, AppReportDescriptions.Behavior> = withContext(Dispatchers.IO) {
        // Keeps only entries whose key is in keys. Requested keys with no description are left out
        // of the result, and an empty keys gives an empty map.
        descriptions.behaviors.filterKeys { key -> keys.contains(key) }
    }

    suspend fun getCapabilities(keys: Collection<String>): Map<String, AppReportDescriptions.Capability> = withContext(Dispatchers.IO) {
        descriptions.capabilities.filterKeys { key -> keys.contains(key) }
    }

    suspend fun getPermissions(keys: Collection<String>): Map<String, AppReportDescriptions.Permission> = withContext(Dispatchers.IO) {
        descriptions.permissions.filterKeys { key -> keys.contains(key) }
    }

    //endregion

    //region Implementation

    private fun toRiskLevel(riskText: String): RiskLevel {
        // Matching is case-sensitive: "Medium" gives MD, while "medium" or any other text throws
        // and fails the whole descriptions load.
        return when (riskText) {
            "Low" -> RiskLevel.LW
            "Medium" -> RiskLevel.MD
            "High" -> RiskLevel.HI
            else -> throw IllegalArgumentException("No risk level named: $riskText")
        }
    }

    private fun readDescriptionsJson(): JsonObject {
        val inputStream = context.assets.open("app_report_descriptions.json")
        val reader = inputStream.reader()
        // use closes the reader, and with it the asset stream, even if parsing throws. The reader
        // decodes as UTF-8.
        val descriptionsJson = reader.use { JsonParser.parseReader(it) }
        return descriptionsJson.asJsonObject
    }

    //endregion
}
