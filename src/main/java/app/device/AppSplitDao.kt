/*
 * Declares bulk insert, lookup and deletion of app split records by base id.
 */
package app.device

import entity.AppSplit

interface AppSplitDao {
    fun insertAll(models: List<AppSplit>)

    fun getSplitsByBaseId(baseId: String): List<AppSplit>

    fun deleteByBaseId(baseId: String): Int
}
