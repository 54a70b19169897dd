/*
 * Opens the Room database file "sbm-db" once per holder and hands out its three DAOs, each fetched
 * from the database on every getter call. Queries may run on the main thread, and opening an older
 * file upgrades it through the registered migrations.
 */
package app.factory

import android.content.Context
import analytics.SbmAnalyticsDao
import app.scanning.StorageScanningCacheDao
import com.obvoza.db.SbmDatabase
import com.obvoza.xdr.model.XDRPendingEventDao
import androidx.room.Room
import androidx.room.migration.Migration

internal class SbmDatabaseHolder(context: Context) {

    val database: SbmDatabase = Room.databaseBuilder(
        context.applicationContext,
        SbmDatabase::class.java,
        "sbm-db"
    )
        .allowMainThreadQueries()
        .addMigrations(*getMigrations())
        .build()

    /**
     * Room chains these steps by their start and end versions, so a database at version 2 runs 2
     * -> 3, then 3 -> 4, then 4 -> 5.
     */
    fun getMigrations(): Array<Migration> {
        return arrayOf(
            SbmMigration1To2(),
            SbmMigration2To3(),
            SbmMigration3To4(),
            SbmMigration4To5(),
        )
    }

    companion object

    val pendingEventDao: XDRPendingEventDao
        get() = database.xdrPendingEventDao()

    val storageScanningDao: StorageScanningCacheDao
        get() = database.storageScanningCacheDao()

    val analyticsDao: SbmAnalyticsDao
        get() = database.analyticsDao()

}
