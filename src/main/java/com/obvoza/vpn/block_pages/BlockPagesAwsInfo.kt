/*
 * Holds the custom block-page bucket list that BlockPagesUtils parses from settings.
 */
package com.obvoza.vpn.block_pages

import androidx.annotation.Keep
import blocking.PagesBlockedBucketInfo

@Keep
data class BlockPagesAwsInfo(
    val buckets: List<PagesBlockedBucketInfo>
)
