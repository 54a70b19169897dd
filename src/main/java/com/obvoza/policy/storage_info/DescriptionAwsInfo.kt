package com.obvoza.policy.storage_info

import androidx.annotation.Keep

/**
 * Unlike its sibling classes, both fields are non-null and carry no SerializedName keys.
 */
@Keep
data class DescriptionAwsInfo(
    val descriptionKey: String,
    val buckets: List<SharedBucketInfo>
)
