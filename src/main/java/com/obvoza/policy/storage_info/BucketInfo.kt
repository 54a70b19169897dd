/*
 * Gson model for one data bucket's name, region and access credentials.
 */
package com.obvoza.policy.storage_info

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin emits a no-arg constructor and any absent JSON key
 * stays null.
 */
@Keep
data class BucketInfo(
    @SerializedName("aws_data_bucket_name") val awsDataBucketName: String? = null,
    @SerializedName("aws_data_region") val awsDataRegion: String? = null,
    @SerializedName("aws_data_access_key") val awsDataAccessKey: String? = null,
    @SerializedName("aws_data_secret_key") val awsDataSecretKey: String? = null
)
