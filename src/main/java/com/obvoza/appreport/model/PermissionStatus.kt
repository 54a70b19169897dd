/*
 * Three grant states, used as values in AppReport's per-permission status map.
 */
package com.obvoza.appreport.model

import androidx.annotation.Keep

@Keep
enum class PermissionStatus {
    GRANTED, ALWAYS_GRANTED, NOT_GRANTED
}
