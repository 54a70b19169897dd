/*
 * Cached risk per resource, which is the primary key, with an expiry in epoch milliseconds.
 * isValid uses strict greater-than, so an expiry equal to now is invalid.
 */
package app.scanning

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "storage_scanning_cache")
data class StorageScanningCacheModel (
    @PrimaryKey
    val resource: String,
    val risk: Int,
    @ColumnInfo(name = "valid_until")
    var validUntil: Long
) {
    companion object

    fun isValid(): Boolean {
        return validUntil > System.currentTimeMillis()
    }
}
