package app.factory

import android.content.Context
import com.obvoza.db.SharedDatabase
import melroren.PersistentEventDao
import o7.n_2
import history.HistoryItemDao

class SharedDatabaseHolder(context: Context) {

    /**
     * Only the 1-2 step is registered, separately from the list SbmDatabaseHolder uses.
     */
    val database: SharedDatabase = n_2.a(
        context.applicationContext,
        SharedDatabase::class.java,
        "shared-db"
    )
        .c()
        .b(SharedMigration1To2())
        .d()

    companion object

    /**
     * Each read calls database again.
     */
    val historyItemDao: HistoryItemDao
        get() = database.historyDao()

    val persistentEventDao: PersistentEventDao
        get() = database.persistentEventsDao()
}
