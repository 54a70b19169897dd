package app.factory

import app.log.LogCategory
import app.logging.log
import r7.b_2
import z7.c_2

class SbmMigration1To2 : b_2(1, 2) {
    override fun b(db: c_2) {
        log(LogCategory.DATA_BASE, "Migrating database 1 -> 2")

        // IF NOT EXISTS skips an existing table, and AUTOINCREMENT stops SQLite reusing the ids of
        // deleted rows.
        db.V(
            "CREATE TABLE IF NOT EXISTS `xdr_pending_event` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`event` TEXT NOT NULL" +
                    ")"
        )

        log(LogCategory.DATA_BASE, "Migration 1 -> 2 of database complete")
    }
}
