/*
 * The kind of change an event reports: added, removed or updated.
 */
package com.obvoza.xdr.events

import androidx.annotation.Keep

@Keep
enum class EventTrigger {
    ADDED, REMOVED, UPDATED
}
