/*
 * Request and response models: Request, which extends the sealed class, sends srcApp as "src_app"
 * plus a domain, and Response returns a success flag with a list of IdpDetails.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
sealed class CgcChooseMultipleIdpsApi{
    @Keep
    data class Request(
        @SerializedName("src_app")
        val srcApp: String,
        val domain:String
    ): CgcChooseMultipleIdpsApi()

    @Keep
    data class IdpDetails(
        val idpUrl: String,
        val idpId: String,
        val idpName: String,
        val idpType: String
    )

    @Keep
    data class Response(
        val success: Boolean,
        val data: List<IdpDetails>
    )
}
