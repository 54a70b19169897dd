/*
 * Declares a Room database with three DAOs; SbmDatabase_Impl supplies their tables, schema checks
 * and instances.
 */
package com.obvoza.db

import androidx.room.RoomDatabase
import app.scanning.StorageScanningCacheDao
import analytics.SbmAnalyticsDao
import com.obvoza.xdr.model.XDRPendingEventDao

internal abstract class SbmDatabase : RoomDatabase() {
    abstract fun xdrPendingEventDao(): XDRPendingEventDao

    abstract fun analyticsDao(): SbmAnalyticsDao

    abstract fun storageScanningCacheDao(): StorageScanningCacheDao
}
