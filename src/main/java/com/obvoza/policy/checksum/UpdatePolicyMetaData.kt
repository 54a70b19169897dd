package com.obvoza.policy.checksum

import androidx.annotation.Keep
import hm.c_2

@Keep
data class UpdatePolicyMetaData(
    @c_2("policy_id") private val policyId: Int,
    private val checksum: String,
    @c_2("policy_update_time") private val policyUpdateTime: Long,
    @c_2("checksum_success") private val checksumSuccess: Boolean,
    @c_2("periodic_report") private val periodicReport: Boolean
)
