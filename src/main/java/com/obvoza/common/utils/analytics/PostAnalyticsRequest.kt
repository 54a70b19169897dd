package com.obvoza.common.utils.analytics

import androidx.annotation.Keep
import com.google.gson.k_2

@Keep
data class PostAnalyticsRequest(@Keep val events: List<k_2>)
