/*
 * Gson maps the hyphenated JSON keys onto these fields, and contentEncoding may be null when
 * absent.
 */
package com.obvoza.xdr.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SignedUrlResponse(
    val url: String,
    @SerializedName("content-type")
    val contentType: String,
    @SerializedName("content-encoding")
    val contentEncoding: String?
)
