/*
 * Declares upsert, lookup by app key and full listing of app change records.
 */
package app.api2

import detection.AppChangeModel

interface AppChangeDao2 {

    fun upsert(appChange: AppChangeModel)

    fun findByAppKey(appKey: String): AppChangeModel?

    fun getAll(): List<AppChangeModel>
}
