package app.factory

import app.log.LogCategory
import app.logging.log
import r7.b_2
import z7.c_2

class SbmMigration2To3: b_2(2, 3) {
    override fun b(db: c_2) {
        log(LogCategory.DATA_BASE, "Migrating database 2 -> 3")

        // Same columns as xdr_pending_event; an existing table is left untouched rather than
        // recreated.
        db.V(
            "CREATE TABLE IF NOT EXISTS `sbm_analytics_table` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "`event` TEXT NOT NULL" +
                    ")"
        )

        log(LogCategory.DATA_BASE, "Migration 2 -> 3 of database complete")
    }
}
