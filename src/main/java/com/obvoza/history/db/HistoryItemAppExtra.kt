/*
 * Holds an optional app id, name and package name, all null by default.
 */
package com.obvoza.history.db

import androidx.annotation.Keep

@Keep
data class HistoryItemAppExtra(
    val appId: String? = null,
    val appName: String? = null,
    val packageName: String? = null
)
