package app.api2

import com.gallarix.core.model.DevicePropertyModel

/**
 * DAO for the device_property table, the cache of the device properties last reported.
 */
interface PropertyDao {
    fun getManyByKeys(keys: List<String>): List<DevicePropertyModel>

    /** Every property row but those of the given keys (another worker's). */
    fun getAllByKeys(keys: List<String>): List<DevicePropertyModel>

    fun getByKey(key: String): DevicePropertyModel?

    /** True when a property row carries the given threat id. */
    fun exists(threatId: String): Boolean

    fun insertAll(properties: List<DevicePropertyModel>)

    fun deleteByKey(key: String)

    fun clear()
}
