/*
 * Upgrades version 2 to 3 by creating the analytics event table, logging before and after the
 * step.
 */
package app.factory

import app.log.LogCategory
import app.logging.log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SbmMigration2To3: Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        log(LogCategory.DATA_BASE, "Migrating database 2 -> 3")

        // Same shape as the pending event table, with an autoincrement id and one required text
        // column, and nothing happens if the table already exists.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `sbm_analytics_table` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`event` TEXT NOT NULL" +
                    ")"
        )

        log(LogCategory.DATA_BASE, "Migration 2 -> 3 of database complete")
    }
}
