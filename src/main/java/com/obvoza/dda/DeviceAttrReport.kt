/*
 * Holds one detected device attribute report; @Keep stops code shrinking from renaming or removing
 * the class and its fields.
 */
package com.obvoza.dda

import androidx.annotation.Keep

@Keep
data class DeviceAttrReport(
    val id: String,
    val value: String,
    val eventTimestamp: Long,
    val deviceDetectedAttributeType: String,
    val deviceDetectedAttributeState: String,
    val threatFactors: List<String>
)
