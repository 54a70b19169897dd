/*
 * Keeps one integration id in settings. The first call to getIntegrationId creates a random UUID
 * and stores it, and later calls return the stored value. describe reads the setting without
 * creating an id.
 */
package integration

import app.log.LogCategory
import app.logging.logInfo
import app.prefs2.AppSettings
import app.prefs2.AppSettings.StringSettingKey.INTEGRATION_ID
import java.util.UUID

class IntegrationIdManager(private val sbmPersistenceManager: AppSettings) {

    fun getIntegrationId(): String {
        val existingId = sbmPersistenceManager.getString(INTEGRATION_ID)

        // A null or empty stored value both count as missing, so a blank entry is replaced by a
        // new UUID.
        if (existingId.isNullOrEmpty()) {
            val newId = UUID.randomUUID().toString()
            sbmPersistenceManager.putString(INTEGRATION_ID, newId)
            logInfo(LogCategory.CONNECT_REGISTRATION, "Creating new integration id: $newId")
            return newId
        }

        logInfo(LogCategory.CONNECT_REGISTRATION, "Getting existing integration id: $existingId")
        return existingId
    }

    /**
     * Unlike getIntegrationId, this never writes. Before the first id is created it shows whatever
     * getString returns for the key.
     */
    val describe: String
        get() {
            val id = sbmPersistenceManager.getString(INTEGRATION_ID)
            return """
                Integration ID: $id
            """.trimIndent()
        }
}
