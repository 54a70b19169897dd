/*
 * Mutable record of one persisted event, with nullable id and data.
 */
package com.obvoza.persistent_logs

import androidx.annotation.Keep

@Keep
data class PersistentEventModel(
    var id: Long? = null,
    var eventKey: String,
    var timeStamp: Long,
    var eventData: String?
)
