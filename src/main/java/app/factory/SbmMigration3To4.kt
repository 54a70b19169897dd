package app.factory

import app.log.LogCategory
import app.logging.log
import r7.b_2
import z7.c_2

class SbmMigration3To4 : b_2(3, 4) {
    override fun b(db: c_2) {
        log(LogCategory.DATA_BASE, "Migrating database 3 -> 4")

        // Keyed by resource, so each resource has at most one cached row; valid_until is an
        // integer.
        db.V(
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
