/*
 * Upgrades version 3 to 4 by adding the storage scanning cache table, logging before and after the
 * step.
 */
package app.factory

import app.log.LogCategory
import app.logging.log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SbmMigration3To4 : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        log(LogCategory.DATA_BASE, "Migrating database 3 -> 4")

        // With resource as the primary key, the table holds at most one risk and valid_until pair
        // per resource, and the statement does nothing if the table already exists.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `storage_scanning_cache` (" +
                    "`resource` TEXT NOT NULL, " +
                    "`risk` INTEGER NOT NULL, " +
                    "`valid_until` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`resource`)" +
                    ")"
        )

        log(LogCategory.DATA_BASE, "Migration 3 -> 4 of database complete")
    }
}
