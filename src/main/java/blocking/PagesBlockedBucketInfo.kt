/*
 * Gson model for the block pages bucket settings read from JSON: bucket name, region, access
 * credentials, object key and a list of languages, each null when absent.
 */
package blocking

import com.google.gson.annotations.SerializedName

data class PagesBlockedBucketInfo(
        @SerializedName("aws_block_pages_bucket_name") val bucketName: String? = null,
        @SerializedName("aws_block_pages_region_key") val regionKey: String? = null,
        @SerializedName("aws_block_pages_access_key") val accessKey: String? = null,
        @SerializedName("aws_block_pages_secret_key") val secretKey: String? = null,
        @SerializedName("aws_block_pages_key") val blockPageKey: String? = null,
        @SerializedName("languages") val languages: List<String>? = null
)
