package com.obvoza.policy.storage_info

import androidx.annotation.Keep
import hm.c_2

/**
 * policyKey is the only var, so it alone can change after construction.
 */
@Keep
data class StorageInfo(
    @c_2("policy_key")
    var policyKey: String? = null,

    @c_2("policy_sse_customer_key")
    val policySseCustomerKey: String? = null,

    @c_2("policy_checksum")
    val policyChecksum: String? = null,

    @c_2("bucket_info")
    val buckets: List<BucketInfo> = emptyList()
)
