/*
 * Upgrades version 4 to 5 by dropping two tables and creating none, logging before and after the
 * step.
 */
package app.factory

import app.log.LogCategory
import app.logging.log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SbmMigration4To5: Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        log(LogCategory.DATA_BASE, "Migrating database 4 -> 5")

        // IF EXISTS stops each drop from failing when that table was never created.
        db.execSQL("DROP TABLE IF EXISTS `ato_register_device`")
        db.execSQL("DROP TABLE IF EXISTS `ato_login_activity`")

        log(LogCategory.DATA_BASE, "Migration 4 -> 5 of database complete")
    }
}
