/*
 * Carries a batch of analytics events as raw JSON elements in one request body.
 */
package com.obvoza.common.utils.analytics

import androidx.annotation.Keep
import com.google.gson.JsonElement

@Keep
data class PostAnalyticsRequest(@Keep val events: List<JsonElement>)
