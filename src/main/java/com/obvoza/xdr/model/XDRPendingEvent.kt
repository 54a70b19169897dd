/*
 * Room table row holding one event string; id stays null until Room assigns it on insert.
 */
package com.obvoza.xdr.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "XDRPendingEvent")
@Keep
class XDRPendingEvent(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,
    val event: String
)
