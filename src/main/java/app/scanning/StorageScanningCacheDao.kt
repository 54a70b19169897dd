/*
 * Room DAO for the reputation cache, keyed by resource. insert replaces any existing row with the
 * same resource, so caching a resource again refreshes its risk and expiry.
 */
package app.scanning

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StorageScanningCacheDao {
    @Query("SELECT * FROM storage_scanning_cache WHERE resource = :resource")
    fun getByResource(resource: String): StorageScanningCacheModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: StorageScanningCacheModel)

    @Delete
    fun delete(storageScanningCacheModel: StorageScanningCacheModel)
}
