/*
 * Gson model for a shared bucket, mapping aws_shared_* keys to shorter property names.
 */
package com.obvoza.policy.storage_info

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * As in BucketInfo, every parameter defaults to null, giving a no-arg constructor, so any missing
 * key deserializes as null.
 */
@Keep
data class SharedBucketInfo(
    @SerializedName("aws_shared_bucket_name") val bucketName: String? = null,
    @SerializedName("aws_shared_region_key") val regionKey: String? = null,
    @SerializedName("aws_shared_access_key") val accessKey: String? = null,
    @SerializedName("aws_shared_secret_key") val secretKey: String? = null
)
