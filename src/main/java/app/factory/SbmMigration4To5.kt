package app.factory

import app.log.LogCategory
import app.logging.log
import r7.b_2
import z7.c_2

class SbmMigration4To5: b_2(4, 5) {
    override fun b(db: c_2) {
        log(LogCategory.DATA_BASE, "Migrating database 4 -> 5")

        // IF EXISTS lets this run whether or not these tables were ever created.
        db.V("DROP TABLE IF EXISTS `ato_register_device`")
        db.V("DROP TABLE IF EXISTS `ato_login_activity`")

        log(LogCategory.DATA_BASE, "Migration 4 -> 5 of database complete")
    }
}
