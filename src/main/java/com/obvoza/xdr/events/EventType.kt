/*
 * Event categories: network roaming, protection-status changes, app changes and location.
 */
package com.obvoza.xdr.events

import androidx.annotation.Keep

@Keep
enum class EventType {
    NETWORK_ROAMING,
    PROTECTION_STATUS_CHANGED,
    APP_CHANGE,
    LOCATION
}
