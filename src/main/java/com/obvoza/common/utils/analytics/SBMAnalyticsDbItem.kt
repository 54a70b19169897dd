/*
 * Holds one stored analytics event string, with an id that stays null until set.
 */
package com.obvoza.common.utils.analytics

import androidx.annotation.Keep

@Keep
class SBMAnalyticsDbItem(
    @Keep var id: Int? = null,
    @Keep val event: String
)
