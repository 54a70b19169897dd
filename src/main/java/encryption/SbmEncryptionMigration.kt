/*
 * Wraps AppSettings.migrateEncryption with start and completion warnings; the completion warning
 * is logged only if that call returns without throwing.
 */
package encryption

import app.log.AppLogger
import app.log.LogCategory
import app.prefs2.AppSettings

class SbmEncryptionMigration(private val persistenceManager: AppSettings) {

    fun migrate() {
        AppLogger.warn(LogCategory.PREFS, "sbm v2 encryption migration started")
        persistenceManager.migrateEncryption()
        AppLogger.warn(LogCategory.PREFS, "sbm v2 encryption migration complete")
    }
}
