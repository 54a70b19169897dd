/*
 * Gson model pairing a policy key, SSE customer key and checksum with a list of BucketInfo
 * entries.
 */
package com.obvoza.policy.storage_info

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * bucket_info maps to buckets and defaults to an empty list when absent; policyKey is the only
 * var, so callers can reassign it after parsing.
 */
@Keep
data class StorageInfo(
    @SerializedName("policy_key")
    var policyKey: String? = null,

    @SerializedName("policy_sse_customer_key")
    val policySseCustomerKey: String? = null,

    @SerializedName("policy_checksum")
    val policyChecksum: String? = null,

    @SerializedName("bucket_info")
    val buckets: List<BucketInfo> = emptyList()
)
