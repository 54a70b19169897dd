/*
 * Upgrades the shared database from version 1 to 2 by creating the persistent events table, with
 * no logging.
 */
package app.factory

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SharedMigration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // An INTEGER PRIMARY KEY id aliases the SQLite rowid, so a null id gets a new value on
        // insert. With no IF NOT EXISTS, the table must not exist beforehand.
        database.execSQL(
            "CREATE TABLE `persistent_events` (" +
                    "`id` INTEGER, " +
                    "`event_key` TEXT NOT NULL, " +
                    "`time_stamp` INTEGER NOT NULL, " +
                    "`event_data` TEXT, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
        )
    }
}
