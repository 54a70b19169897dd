/*
 * Declares reads, upload-status changes, inserts, updates, deletes and a row count for stored app
 * metadata, mostly keyed by app id; AppMetadataDaoImpl implements it over Room.
 */
package app.device

import entity.AppMetadata

interface AppMetadataDao {

    fun getAll(): List<AppMetadata>

    fun getByAppId(appId: String): AppMetadata?

    fun getByPackageName(packageName: String): AppMetadata?

    fun getAppIdsByStatus(status: String): List<String>

    fun updateStatus(appId: String, status: String)

    fun updateNullStatus(status: String)

    fun insert(model: AppMetadata)

    fun update(model: AppMetadata)

    fun deleteByAppId(appId: String)

    fun count(): Int
}
