package com.obvoza.vpn.block_pages

import androidx.annotation.Keep
import blocking.BlockPagesS3Config

/**
 * Kept out of code shrinking so the class and its field names stay as declared.
 */
@Keep
data class BlockPagesAwsInfo(
    val buckets: List<BlockPagesS3Config>
)
