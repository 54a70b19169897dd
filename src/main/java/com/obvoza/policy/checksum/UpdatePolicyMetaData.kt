/*
 * Gson model reporting a policy checksum result, with snake_case JSON keys.
 */
package com.obvoza.policy.checksum

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson reads these private properties reflectively; checksum has no SerializedName, so its
 * property name is its JSON key.
 */
@Keep
data class UpdatePolicyMetaData(
    @SerializedName("policy_id") private val policyId: Int,
    private val checksum: String,
    @SerializedName("policy_update_time") private val policyUpdateTime: Long,
    @SerializedName("checksum_success") private val checksumSuccess: Boolean,
    @SerializedName("periodic_report") private val periodicReport: Boolean
)
