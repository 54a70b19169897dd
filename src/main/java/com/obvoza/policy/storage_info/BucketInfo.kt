package com.obvoza.policy.storage_info

import androidx.annotation.Keep
import hm.c_2

/**
 * Every field is nullable and defaults to null, so callers must check each one.
 */
@Keep
data class BucketInfo(
    @c_2("aws_data_bucket_name") val awsDataBucketName: String? = null,
    @c_2("aws_data_region") val awsDataRegion: String? = null,
    @c_2("aws_data_access_key") val awsDataAccessKey: String? = null,
    @c_2("aws_data_secret_key") val awsDataSecretKey: String? = null
)
