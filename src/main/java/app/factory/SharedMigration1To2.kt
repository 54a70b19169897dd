package app.factory

import r7.b_2
import z7.c_2

class SharedMigration1To2 : b_2(1, 2) {
    override fun b(database: c_2) {
        // INTEGER PRIMARY KEY aliases the SQLite rowid, so a null id gets assigned automatically.
        database.V(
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
