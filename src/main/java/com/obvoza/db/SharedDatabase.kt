/*
 * Declares a Room database with a history DAO and a persistent-events DAO, implemented by
 * SharedDatabase_Impl.
 */
package com.obvoza.db

import androidx.room.RoomDatabase
import history.HistoryItemDao
import melroren.PersistentEventDao

internal abstract class SharedDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryItemDao

    abstract fun persistentEventsDao(): PersistentEventDao
}
