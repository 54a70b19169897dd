/*
 * Carries a reason's name and ordinal; @Keep stops code shrinking from stripping it.
 */
package com.obvoza.protecteddns

import androidx.annotation.Keep

@Keep
data class ProtectedDnsPropertyExtra(
    val reasonName: String,
    val reasonOrdinal: Int,
)
