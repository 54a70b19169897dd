/*
 * Opens the Room database file "shared-db" once per holder, allows main-thread queries, and
 * exposes its history and persistent event DAOs, each fetched from the database on every getter
 * call.
 */
package app.factory

import android.content.Context
import com.obvoza.db.SharedDatabase
import melroren.PersistentEventDao
import androidx.room.Room
import history.HistoryItemDao

internal class SharedDatabaseHolder(context: Context) {

    /**
     * The one registered migration covers only the step from version 1 to 2.
     */
    val database: SharedDatabase = Room.databaseBuilder(
        context.applicationContext,
        SharedDatabase::class.java,
        "shared-db"
    )
        .allowMainThreadQueries()
        .addMigrations(SharedMigration1To2())
        .build()

    companion object

    val historyItemDao: HistoryItemDao
        get() = database.historyDao()

    val persistentEventDao: PersistentEventDao
        get() = database.persistentEventsDao()
}
