/*
 * Room data access for XDRPendingEvent rows: insert one event, read every stored row, and delete
 * the given rows.
 */
package com.obvoza.xdr.model

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
@Keep
interface XDRPendingEventDao {

    @Insert
    fun insert(event: XDRPendingEvent)

    /**
     * Room matches the rows to delete by primary key, so each passed event needs the id it was
     * read with.
     */
    @Delete
    fun delete(vararg model: XDRPendingEvent)

    @Query("SELECT * FROM XDRPendingEvent")
    fun selectAll(): List<XDRPendingEvent>
}
