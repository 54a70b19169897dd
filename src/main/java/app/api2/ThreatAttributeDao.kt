/*
 * Declares storage operations for detected device attributes: upsert, insert, lookups by value and
 * type, deletes by type or thread id, and value updates.
 */
package app.api2

import detection.DeviceDetectedAttribute

interface ThreatAttributeDao {
    fun upsert(model: DeviceDetectedAttribute)

    fun findByValueAndType(value: String, type: String): DeviceDetectedAttribute?

    fun findByType(type: String): List<DeviceDetectedAttribute>


    fun deleteByType(type: String): Int


    fun insert(attribute: DeviceDetectedAttribute)

    fun deleteByThreadIdAndType(threadId: String, type: String)

    fun updateValue(threatId: String, newVal: String): Int

}
