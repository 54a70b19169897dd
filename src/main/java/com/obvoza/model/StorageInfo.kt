/*
 * Gson-mapped holder for a storage policy response, where each snake_case JSON name maps to a
 * nullable String that defaults to null. Because every parameter has a default, Kotlin also
 * generates a no-arg constructor, so a missing key leaves its field null.
 */
package com.obvoza.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StorageInfo(
        @SerializedName(value = "policy_key")
        val policyKey: String? = null,

        @SerializedName(value = "aws_data_bucket_name")
        val awsDataBucketName: String? = null,

        @SerializedName(value = "aws_data_region")
        val awsDataRegion: String? = null,

        @SerializedName(value = "aws_data_access_key")
        val awsDataAccessKey: String? = null,

        @SerializedName(value = "aws_data_secret_key")
        val awsDataSecretKey: String? = null,

        @SerializedName(value = "policy_sse_customer_key")
        val policySseCustomerKey: String? = null,

        @SerializedName(value = "policy_checksum")
        val policyChecksum: String? = null
)
