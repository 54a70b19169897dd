/*
 * Response wrapper whose only field is a raw data string.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
data class CgcBaseResponse(
    val data:String
)
