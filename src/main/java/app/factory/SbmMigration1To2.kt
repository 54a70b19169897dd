/*
 * Upgrades the database from version 1 to 2 by creating the pending XDR event table, logging
 * before and after the step.
 */
package app.factory

import app.log.LogCategory
import app.logging.log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SbmMigration1To2 : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        log(LogCategory.DATA_BASE, "Migrating database 1 -> 2")

        // IF NOT EXISTS lets the step succeed when the table already exists, and AUTOINCREMENT
        // keeps row ids from being reused after deletes.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `xdr_pending_event` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`event` TEXT NOT NULL" +
                    ")"
        )

        log(LogCategory.DATA_BASE, "Migration 1 -> 2 of database complete")
    }
}
